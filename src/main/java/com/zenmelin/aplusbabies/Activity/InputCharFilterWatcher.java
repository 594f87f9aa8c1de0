/*
 * Limits an AddBrandActivity text field to digits, ASCII letters and characters its isChinese
 * accepts. After each edit it checks only the newest last character, and if that character is
 * rejected it shows a toast and deletes it.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmelin.aplusbabies.util.Logger;

class InputCharFilterWatcher implements TextWatcher {
    final AddBrandActivity activity;

    InputCharFilterWatcher(AddBrandActivity context) {
        this.activity = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.log("addTextChangedListener", s + "-----" + start + "-----" + before + "-----" + count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        try {
            String strBf = s.toString();
            Logger.log("addTextChangedListener" , strBf);
            // Only the last character is tested, so a disallowed character earlier in pasted text
            // stays.
            String tem = strBf.substring(strBf.length() - 1, strBf.length());
            Logger.log("addTextChangedListener" , "tem--->" + tem);
            char[] temChar = tem.toCharArray();
            char c = temChar[0];
            // 只允许数字、英文字母和汉字，否则删除最后输入的字符
            boolean stringTF = (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z') || activity.isChinese(temChar[0]);
            if (!stringTF) {
                activity.showToast("只允许输入中、英文字符和空格");
                // Editing the Editable here calls afterTextChanged again on the shorter text, so a
                // pasted "ab#!" loses '!' and then '#' and stops at 'b'.
                s.delete(strBf.length() - 1, strBf.length());
            }
        } catch (Exception e) {
            // 文本为空时忽略
        }
    }

}
