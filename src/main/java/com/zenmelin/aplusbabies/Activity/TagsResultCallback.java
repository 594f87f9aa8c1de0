/*
 * Applies one page of tagged posts to TagsActivity, keeping the activity's numeric page and
 * hasMore flag in step with the adapter.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.TagListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

class TagsResultCallback implements BaseActivity.ResultCallback<TagListVo> {
    final TagsActivity tagsActivity;
    TagsResultCallback(TagsActivity activity) { tagsActivity = activity; }

    @Override
    public void onResult(TagListVo resultVo, int statusCode) {
        // The spinner stops for every status, including those that change nothing.
        tagsActivity.refreshLayout.setRefreshing(false);
        switch (statusCode) {
            case 32:
                Logger.info(tagsActivity.pageName,
                        String.format("guan request tagspost result:%s",
                                String.valueOf(resultVo)));
                // A null or empty page changes neither the list nor the page number, and hasMore
                // keeps its value.
                if (resultVo != null &&
                        !CommonUtils.isEmpty(resultVo.results))
                {
                    // Page 1 replaces the list and moves page to 2. Later pages append and count
                    // up, for example from 3 to 4.
                    if (tagsActivity.page == 1) {
                        tagsActivity.tagAdapter.setTagList(resultVo);
                        tagsActivity.page = 2;
                    } else {
                        tagsActivity.tagAdapter.appendTags(resultVo);
                        tagsActivity.page++;
                    }
                    // A missing next link or the literal "null" or "NULL" ends paging. Nothing
                    // here sets hasMore back to true.
                    if (TextUtils.isEmpty(resultVo.next)
                            || resultVo.next.equals("null")
                            || resultVo.next.equals("NULL"))
                    {
                        tagsActivity.hasMore = false;
                    }
                }
                break;
        }
    }
}
