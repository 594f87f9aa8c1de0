package com.zenmelin.aplusbabies.Activity;

/**
 * Screen where the user edits the babies' genders and birth dates. UserEditActivity starts it for
 * result with request code 110 and reads back the extras "baby_count" and "babies". Its body is
 * written by the personal-centre issue.
 */
public class BabyEditActivity extends BaseActivity {
}
