/*
 * Reports a successful brand addition back to whichever activity started AddBrandActivity, by
 * returning the new brand name as a result and then finishing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.app.Activity;
import android.content.Intent;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class AddBrandCallback extends JsonResponseHandler {

    final AddBrandActivity activity;
    final String brand;

    AddBrandCallback(AddBrandActivity activity, String hint, String newBrand){
        super(hint);
        this.activity = activity;
        this.brand = newBrand;
    }

    @Override
    public void onSuccess(JSONObject data) {
        Intent intent = new Intent();
        // The caller reads the name under the key key_added_brand, so renaming the key on only one
        // side loses the value.
        intent.putExtra("key_added_brand", brand);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
