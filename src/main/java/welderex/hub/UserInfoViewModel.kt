package welderex.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welderex.framework.api.WelderexAppUiApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * First-run profile: the user's role, the child's education stage (parents only) and the grade or
 * goal, submitted through [UiCollectionApi].
 *
 * The level is the index of the chosen role: 0 is a parent (child's stage, then the child's grade),
 * 1 to 3 a pupil of primary, junior or senior school (own grade), higher levels choose a goal.
 */
class UserInfoViewModel : ViewModel() {

    /**
     * Current answers. Choosing a role clears childEdu and grade, and choosing a stage clears
     * grade.
     */
    class Selection {
        internal var role: String? = null
        internal var childEdu: String? = null
        internal var grade: String? = null

        fun role(): String? = role

        fun childEdu(): String? = childEdu

        fun grade(): String? = grade
    }

    /**
     * Order matters: the index of a role here is its level.
     */
    val roleList: ArrayList<String> = arrayListOf(*ROLES)

    /** Education stages of the child; null unless the role is a parent. */
    val childRoleData = MutableLiveData<List<String>>()

    /** Grades or goals to choose from; null until they are known. */
    val gradeRoleData = MutableLiveData<List<String>>()

    val buttonEnable = MutableLiveData(false)

    private val level = MutableLiveData<Int>()

    private val selection = Selection()

    /**
     * The Main dispatcher makes LiveData writes and onSuccess run on the main thread. With
     * SupervisorJob, one failed request does not cancel the scope for later submits.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun level(): LiveData<Int> = level

    fun roleList(): LiveData<List<String>> = gradeRoleData

    fun roleOptions(): LiveData<List<String>> = childRoleData

    fun selection(): Selection = selection

    fun needsChildEdu(): Boolean = level.value == 0

    fun needsGrade(): Boolean = !gradeRoleData.value.isNullOrEmpty()

    fun selectRole(role: String) {
        // A role not in roleList gives -1, which is not 0, so it takes the else branch and gets
        // GOALS.
        val index = roleList.indexOf(role)
        selection.role = role
        selection.childEdu = null
        selection.grade = null
        level.value = index
        if (index == 0) {
            childRoleData.value = CHILD_STAGES.toList()
            gradeRoleData.value = null
        } else {
            childRoleData.value = null
            gradeRoleData.value = gradesOf(index)
        }
        // A role alone is enough to submit; childEdu and grade may still be null.
        buttonEnable.value = true
    }

    fun selectChildEdu(childEdu: String) {
        selection.childEdu = childEdu
        selection.grade = null
        // Stage n of the child (primary, junior, senior) has the grades of level n + 1.
        gradeRoleData.value = gradesOf(CHILD_STAGES.indexOf(childEdu) + 1)
    }

    fun selectGrade(grade: String) {
        selection.grade = grade
    }

    /**
     * Sends the selection; [onSuccess] runs on the main thread only when the server accepts it,
     * otherwise its message is shown.
     */
    fun submit(onSuccess: () -> Unit) {
        // Without a role nothing is sent and onSuccess never runs.
        val role = selection.role ?: return
        // Values are read before launching, so selections changed while the request runs don't
        // alter what is sent.
        val childEdu = selection.childEdu
        val grade = selection.grade
        scope.launch {
            val bean = withContext(Dispatchers.IO) {
                UiCollectionApi.requestUiCollection(role, childEdu, grade)
            }
            if (bean.isSuccess) {
                onSuccess()
            } else {
                WelderexAppUiApi.showToast(bean.msg)
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    /**
     * Example: level 2 gives the three junior grades. Level 0, -1 or 4 and above gives GOALS,
     * which is what an unknown child stage leads to (-1 + 1 = 0).
     */
    private fun gradesOf(level: Int): List<String> = when (level) {
        1 -> PRIMARY_GRADES.toList()
        2 -> JUNIOR_GRADES.toList()
        3 -> SENIOR_GRADES.toList()
        else -> GOALS.toList()
    }

    companion object {
        private val ROLES = arrayOf("家长", "小学生", "初中生", "高中生", "大学生", "职场人士")
        private val CHILD_STAGES = arrayOf("小学", "初中", "高中")
        private val PRIMARY_GRADES = arrayOf("一年级", "二年级", "三年级", "四年级", "五年级", "六年级")
        private val JUNIOR_GRADES = arrayOf("初一", "初二", "初三")
        private val SENIOR_GRADES = arrayOf("高一", "高二", "高三")
        private val GOALS = arrayOf("四级", "六级", "考研", "出国", "日常提升")
    }
}
