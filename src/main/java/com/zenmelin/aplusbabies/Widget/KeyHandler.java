package com.zenmelin.aplusbabies.Widget;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Backspace at the start of a text field removes the block above it: a picture is deleted with
 * its bitmap, and a text field above takes this field's text.
 */
class KeyHandler implements View.OnKeyListener {
    final MyRichEditText editor;

    KeyHandler(MyRichEditText editor) {
        this.editor = editor;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        EditText edit = (EditText) v;
        int index = editor.container.indexOfChild(edit);
        if (index <= 0 || edit.getSelectionStart() != 0 || edit.getSelectionEnd() != 0) {
            return false;
        }
        View above = editor.container.getChildAt(index - 1);
        if (above instanceof EditText) {
            EditText aboveEdit = (EditText) above;
            int cursor = aboveEdit.length();
            aboveEdit.append(edit.getText());
            editor.container.removeView(edit);
            editor.currentEditText = aboveEdit;
            aboveEdit.requestFocus();
            aboveEdit.setSelection(cursor);
        } else {
            // The nth picture block holds the nth bitmap.
            int imageIndex = 0;
            for (int i = 0; i < index - 1; i++) {
                if (!(editor.container.getChildAt(i) instanceof EditText)) {
                    imageIndex++;
                }
            }
            editor.bitmaps.remove(imageIndex);
            editor.container.removeView(above);
        }
        return true;
    }
}
