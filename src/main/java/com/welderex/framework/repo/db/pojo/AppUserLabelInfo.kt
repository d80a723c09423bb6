/*
 * Holds a user's role, grade, subjects, textbook version and the stage a parent picked, and turns
 * them into levels, display strings and an entry year. The level and display methods look for the
 * Chinese stage keywords in role and in schoolStage, and return 0 or an empty string when neither
 * field matches. getEntryOfYear chooses which string names the stage and passes it, with grade, to
 * getEnrollmentYear. That private method converts a stage and a grade label into the calendar year
 * that schooling started. Every field is mutable and nullable, so results depend on the fields set
 * at call time.
 */
package com.welderex.framework.repo.db.pojo

import com.welderex.log.api.WelderexLogApi
import java.util.Calendar

/**
 * 用户标签和身份信息。
 */
class AppUserLabelInfo {

    /** 角色类型 */
    var role: String? = null

    /** 年级 */
    var grade: String? = null

    /** 学科列表 */
    var major: List<String>? = null

    /** 教材版本 */
    var bookId: String? = null

    /**
     * 学生家长用户所选的学习阶段
     */
    var schoolStage: String? = null

    /**
     * 不同角色下，获取孩子所在的学习阶段：小学：1，初中：2，高中：3，其他：0
     */
    fun getChildRoleLevel(): Int {
        // The branches are checked in order, so 小学 in either field wins over 初中 or 高中 in the other
        // field. Null fields fall through to 0.
        return when {
            role?.contains("小学") == true
                    || schoolStage?.contains("小学") == true -> 1
            role?.contains("初中") == true
                    || schoolStage?.contains("初中") == true -> 2
            role?.contains("高中") == true
                    || schoolStage?.contains("高中") == true -> 3
            else -> 0
        }
    }

    /**
     * Web 端使用的孩子学习阶段：小学：1，其他：0
     */
    fun getChildRoleLevelWeb(): Int {
        // Matching works as in getChildRoleLevel, but only the 小学 case gives 1. The 初中 and 高中
        // cases give 0, the same as any other value.
        return when {
            role?.contains("小学") == true
                    || schoolStage?.contains("小学") == true -> 1
            role?.contains("初中") == true
                    || schoolStage?.contains("初中") == true -> 0
            role?.contains("高中") == true
                    || schoolStage?.contains("高中") == true -> 0
            else -> 0
        }
    }

    /**
     * 入学年份
     */
    fun getEntryOfYear(): Int {
        val role = this.role
        val grade = this.grade
        // Role and grade are both required here. schoolStage is only logged at this point and is
        // checked later, for parents only.
        if (role.isNullOrEmpty() || grade.isNullOrEmpty()) {
            WelderexLogApi.dLog("getEntryOfYear() failed role=$role schoolStage=$schoolStage grade=$grade")
            return 0
        }
        var entryYear = 0
        val schoolStage = this.schoolStage
        // For 学生家长 the stage comes from schoolStage, while other roles must contain the stage
        // themselves. If getEnrollmentYear returns null, entryYear stays 0.
        if (role == "学生家长"
            && !schoolStage.isNullOrEmpty()
            && (schoolStage.contains("小学")
                    || schoolStage.contains("初中")
                    || schoolStage.contains("高中"))
        ) {
            // getEnrollmentYear looks up exact keys, so a stage that only contains a keyword, such
            // as 小学阶段, gives null here.
            getEnrollmentYear(schoolStage, grade)?.let { entryYear = it }
        } else if (role.contains("小学")
            || role.contains("初中")
            || role.contains("高中")
        ) {
            getEnrollmentYear(role, grade)?.let { entryYear = it }
        }
        WelderexLogApi.nLog("getEntryOfYear() role=$role schoolStage=$schoolStage grade=$grade entryYear=$entryYear")
        return entryYear
    }

    /**
     * 简单的身份信息
     */
    fun getUserIdentity(): String {
        val role = this.role
        val grade = this.grade
        var name = ""
        when {
            role == "学生家长" -> {
                // 学生家长类型：显示学习阶段和年级
                name = (schoolStage?.plus(" ") ?: "").plus(grade ?: "")
            }
            // substring(0, 2) keeps the stage part of the role, so 初中生 with 二年级 gives "初中 二年级". A
            // null grade leaves a trailing space.
            role == "小学生"
                    || role == "初中生"
                    || role == "高中生" -> {
                // 小学生/初中生/高中生：显示（小学/初中/高中）所在年级
                name = (role?.substring(0, 2)?.plus(" ") ?: "").plus(grade ?: "")
            }
            else -> {
                // Any other role is shown unchanged, and only a null role becomes 其他.
                name = role ?: "其他"
            }
        }
        return name
    }

    /**
     * 展示时用来显示对应的名字，尽量短小，例如：初一、高三
     */
    fun getUserShowingName(): String {
        val result = StringBuilder()
        if (role == "学生家长"
            || role?.contains("初中") == true
            || role?.contains("高中") == true
        ) {
            // Parents take the prefix from schoolStage and students take it from role. The prefix
            // is joined to the grade with 年级 removed, so 高中 with 三年级 gives 高三.
            if (role == "学生家长") {
                when {
                    schoolStage?.contains("初中") == true -> {
                        // 初X年级
                        result.append("初")
                        result.append(grade?.replace("年级", ""))
                    }
                    schoolStage?.contains("高中") == true -> {
                        // 高X年级
                        result.append("高")
                        result.append(grade?.replace("年级", ""))
                    }
                    else -> {
                        // Parents of primary or unknown stages see the grade, or the stage when
                        // the grade is null.
                        result.append(grade ?: schoolStage ?: "")
                    }
                }
            } else {
                if (role?.contains("初中") == true) {
                    result.append("初")
                } else if (role?.contains("高中") == true) {
                    result.append("高")
                }
                result.append(grade?.replace("年级", ""))
            }
        } else {
            // Roles without 初中 or 高中, including primary students, show the raw grade, or the role
            // when the grade is null.
            result.append(grade ?: role ?: "")
        }
        return result.toString().run {
            if (this.isNotEmpty()) this else ""
        }
    }

    /**
     * Only role has to be set, and grade and stage may be missing.
     */
    fun valueCheck(): Boolean {
        return !role.isNullOrEmpty()
    }

    /**
     * 根据学段和年级获取入学年份（公元年份）
     *
     * @param stage 学段：小学、初中、高中（或小学生、初中生、高中生）
     * @param gradeName 年级名称：“一年级”至“六年级”
     * @param currentYear 当前公元年，默认系统当前年
     * @param currentMonth 当前月份（1-12），默认系统当前月
     * @return 入学年（如2024），若参数非法返回null
     */
    private fun getEnrollmentYear(
        stage: String,
        gradeName: String,
        currentYear: Int = Calendar.getInstance().get(Calendar.YEAR),
        currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1
    ): Int? {
        // 每阶段学制年数
        val stageYears = mapOf(
            "小学" to 6,
            "小学生" to 6,
            "初中" to 3,
            "初中生" to 3,
            "高中" to 3,
            "高中生" to 3,
        )
        // A stage missing from the map, such as 学生家长, returns null.
        val numYears = stageYears[stage] ?: return null

        // 中文年级到数字
        val gradeNumbers = mapOf(
            "一年级" to 1,
            "二年级" to 2,
            "三年级" to 3,
            "四年级" to 4,
            "五年级" to 5,
            "六年级" to 6,
        )
        val gradeNo = gradeNumbers[gradeName] ?: return null

        // Grades past the stage length return null, for example 四年级 for 初中. Worked example: 初中
        // with 二年级 in October of year Y gives startYear Y and currentGradeStartYear Y-1. The
        // method then returns Y-7, the year primary school began. In March the school year is
        // taken to have started in Y-1, so the result is Y-8.
        if (gradeNo !in 1..numYears) return null

        // 当前所处学年的起始年
        val startYear = if (currentMonth >= 9) currentYear else currentYear - 1

        // 当前年级对应入学公元年
        val currentGradeStartYear = startYear - (gradeNo - 1)

        // 该学段入学公元年
        return when (stage) {
            "小学", "小学生" -> currentGradeStartYear
            "初中", "初中生" -> currentGradeStartYear - 6
            "高中", "高中生" -> currentGradeStartYear - 9
            else -> null
        }
    }
}
