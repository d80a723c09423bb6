/*
 * Supplies fixed type suffixes for dictionary file names, each starting with a dot. It also strips
 * the .dgz or .adgz ending from a name and lists a folder's files of one type. getStrokeDictType,
 * structure, getLessonDictType and getWordDictType only call another getter and return the same
 * string. listOfflineDicts reads file names only, never contents.
 */
package welderex.hub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 词库类型：每种类型对应一个文件后缀，内置词库为 assets/ciku/hdlg_ryfyrm{type}.dgz
 */
public class DictType {

	private static final String DICT_PREFIX = "hdlg_ryfyrm";
	private static final String DGZ_SUFFIX = ".dgz";
	private static final String ADGZ_SUFFIX = ".adgz";

	private static final String MAIN = ".main";
	private static final String COMMON = ".common";
	private static final String ASSIST = ".assist";
	private static final String INDEX = ".index";
	private static final String STROKE = ".stroke";
	private static final String STRUCTURE = ".studystructure";
	private static final String CONTENT = ".studycontent";
	private static final String DESCRIPTION = ".studydescription";
	private static final String STUDY = ".study";
	private static final String LESSON = ".lesson";
	private static final String UNIT = ".unit";
	private static final String COURSE = ".course";
	private static final String CURRENT = ".current";
	private static final String CATEGORY = ".category";
	private static final String WORD = ".word";
	private static final String QUESTION = ".question";
	private static final String RESOURCE = ".resource";
	private static final String SOUND = ".sound";
	private static final String PRON_TRAIN = ".prontrain";
	private static final String ARCHTYPE = ".archtype";
	private static final String FREE = ".free";
	private static final String SUOLUEYU = ".suolueyu";

	/**
	 * Holds every type constant declared above, in the same order. getAllTypes returns this array
	 * itself, so a caller that writes into it changes it for all later callers.
	 */
	private static final String[] ALL_TYPES = {MAIN, COMMON, ASSIST, INDEX, STROKE, STRUCTURE, CONTENT,
			DESCRIPTION, STUDY, LESSON, UNIT, COURSE, CURRENT, CATEGORY, WORD, QUESTION, RESOURCE, SOUND,
			PRON_TRAIN, ARCHTYPE, FREE, SUOLUEYU};

	public static String[] getAllTypes() {
		return ALL_TYPES;
	}

	public static String getMainType() {
		return MAIN;
	}

	public static String getCommonType() {
		return COMMON;
	}

	public static String getAssistType() {
		return ASSIST;
	}

	public static String getIndexType() {
		return INDEX;
	}

	public static String getStrokeType() {
		return STROKE;
	}

	public static String getStrokeDictType() {
		return getStrokeType();
	}

	public static String getStructureType() {
		return STRUCTURE;
	}

	public static String structure() {
		return getStructureType();
	}

	public static String content() {
		return CONTENT;
	}

	public static String getDescriptionType() {
		return DESCRIPTION;
	}

	public static String getStudyType() {
		return STUDY;
	}

	public static String getLessonType() {
		return LESSON;
	}

	public static String getLessonDictType() {
		return getLessonType();
	}

	public static String getUnitType() {
		return UNIT;
	}

	public static String getCourseType() {
		return COURSE;
	}

	public static String getCurrentType() {
		return CURRENT;
	}

	public static String getCategoryType() {
		return CATEGORY;
	}

	public static String getWordType() {
		return WORD;
	}

	public static String getWordDictType() {
		return getWordType();
	}

	public static String getQuestionType() {
		return QUESTION;
	}

	public static String getResourceType() {
		return RESOURCE;
	}

	public static String getSoundType() {
		return SOUND;
	}

	public static String getPronTrainType() {
		return PRON_TRAIN;
	}

	public static String getArchtypeType() {
		return ARCHTYPE;
	}

	public static String getFreeType() {
		return FREE;
	}

	public static String getSuolueyuType() {
		return SUOLUEYU;
	}

	/**
	 * 词库文件名去掉 .dgz 后缀，例如 hdlg_ryfyrm.main.dgz 得到 hdlg_ryfyrm.main
	 */
	public static String getDestName(String srcName) {
		if (srcName != null && srcName.endsWith(DGZ_SUFFIX)) {
			// A name ending in .dgz loses those four characters. A null name, or one with any
			// other ending, comes back unchanged, so .adgz names pass through untouched.
			return srcName.substring(0, srcName.length() - DGZ_SUFFIX.length());
		}
		return srcName;
	}

	public static String getAdvancedDestName(String srcName) {
		if (srcName != null && srcName.endsWith(ADGZ_SUFFIX)) {
			// Same rule for .adgz: the five characters are removed only when the name ends with
			// exactly that suffix.
			return srcName.substring(0, srcName.length() - ADGZ_SUFFIX.length());
		}
		return srcName;
	}

	/**
	 * 目录中该类型的离线词库文件名
	 */
	public static List<String> listOfflineDicts(String dirPath, String type) {
		List<String> list = new ArrayList<String>();
		if (StringUtils2.isEmpty(dirPath) || StringUtils2.isEmpty(type)) return list;
		// File.list returns null when the path is not a readable directory, which yields an empty
		// list.
		String[] names = new File(dirPath).list();
		if (names != null) {
			for (String name : names) {
				// The type's leading dot ties the match to a whole segment. With type .study, a
				// name ending .study.dgz is kept but one ending .studycontent.dgz is not. Both
				// checks are case-sensitive.
				if (name.startsWith(DICT_PREFIX) && name.endsWith(type + DGZ_SUFFIX)) {
					list.add(name);
				}
			}
		}
		return list;
	}
}
