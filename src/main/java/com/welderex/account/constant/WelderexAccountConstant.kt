/*
 * Holds the lexicon name that the school finder dialog loads its school list from.
 */
package com.welderex.account.constant

class WelderexAccountConstant {
  companion object {
    const val LEXICON_NAME_SCHOOL = "base.school"
  }
}
