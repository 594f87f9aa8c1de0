package com.zenmelin.aplusbabies.Activity;

/**
 * Main window: side menu, home tabs and feed. It is where the start ends for a logged-in user or
 * a guest; the main window issue writes its body.
 */
public class MainActivity extends BaseActivity {
}
