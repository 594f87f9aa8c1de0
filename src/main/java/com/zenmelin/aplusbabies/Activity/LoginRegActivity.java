package com.zenmelin.aplusbabies.Activity;

/**
 * Login and registration screen: where the app goes when nobody is logged in, when the session
 * expires and after logout.
 */
public class LoginRegActivity extends BaseActivity {
}
