/*
 * Applies one search response to SearchActivity. It stops the refresh spinner, drops responses for
 * a stale keyword, then replaces or extends the adapter's results depending on whether the active
 * tab's page cursor is "1". It then moves that tab's cursor to the server's next value or clears
 * the tab's has-more flag, and finally asks the activity to redraw. The activity's state, its
 * three string cursors and its three has-more flags are all read and written here.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.SearchResultVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

import java.util.List;

class SearchResultCallback implements BaseActivity.ResultCallback<SearchResultVo> {
    final SearchActivity searchActivity;
    SearchResultCallback(SearchActivity activity) { searchActivity = activity; }

    @Override
    public void onResult(SearchResultVo resultVo, int statusCode) {
        // The spinner is stopped before the status is examined, so an unhandled status still ends
        // the refresh gesture.
        if (searchActivity.refreshLayout.isRefreshing()) {
            searchActivity.refreshLayout.setRefreshing(false);
        }
        switch (statusCode) {
            // Only status 32 is processed, and any other status leaves results, cursors and flags
            // unchanged.
            case 32:
                if (resultVo == null) {
                    // A successful call with no body is shown as the end of the data, without
                    // touching cursors.
                    searchActivity.showNoMoreData();
                } else {
                    // A response for a keyword that is no longer in the box is ignored, so it
                    // cannot change the results or the cursors of the current search.
                    if (!searchActivity.keywordEdit.getText().toString().equals(resultVo.keyword)) {
                        break;
                    }
                    String currentPage;
                    // Every state other than TAGS and USERS, including EMPTY and COMPLETE, reads
                    // the item cursor.
                    switch (searchActivity.state) {
                        case TAGS:
                            currentPage = searchActivity.tagPage;
                            break;
                        case USERS:
                            currentPage = searchActivity.userPage;
                            break;
                        default:
                            currentPage = searchActivity.itemPage;
                            break;
                    }
                    // the first page replaces the shown results, later pages are appended
                    if (currentPage.equals("1")) {
                        switch (searchActivity.state) {
                            case TAGS:
                                // On an empty first page the state becomes EMPTY and the adapter
                                // is not updated, so it still holds whatever it held before.
                                if (CommonUtils.isEmpty(resultVo.tags)) {
                                    searchActivity.state = SearchActivity.SearchState.EMPTY;
                                } else {
                                    searchActivity.state = SearchActivity.SearchState.TAGS;
                                    searchActivity.searchAdapter.updateResult(resultVo, searchActivity.state);
                                }
                                break;
                            case USERS:
                                if (CommonUtils.isEmpty(resultVo.users)) {
                                    searchActivity.state = SearchActivity.SearchState.EMPTY;
                                } else {
                                    searchActivity.state = SearchActivity.SearchState.USERS;
                                    searchActivity.searchAdapter.updateResult(resultVo, searchActivity.state);
                                }
                                break;
                            default:
                                // The default tab counts as empty only when items, tags and users
                                // are all empty. A keyword that matches only users therefore still
                                // yields COMPLETE.
                                if (CommonUtils.isEmpty(resultVo.items)
                                        && CommonUtils.isEmpty(resultVo.tags)
                                        && CommonUtils.isEmpty(resultVo.users))
                                {
                                    searchActivity.state = SearchActivity.SearchState.EMPTY;
                                } else {
                                    searchActivity.state = SearchActivity.SearchState.COMPLETE;
                                    searchActivity.searchAdapter.updateResult(resultVo, searchActivity.state);
                                }
                                break;
                        }
                    } else {
                        // A raw List lets one variable hold the tags, users or items of the active
                        // tab.
                        List list = null;
                        switch (searchActivity.state) {
                            case TAGS:
                                list = resultVo.tags;
                                break;
                            case USERS:
                                list = resultVo.users;
                                break;
                            default:
                                list = resultVo.items;
                                break;
                        }
                        // An empty later page breaks out of the outer status case, so no cursor is
                        // advanced and updateResultView is not called.
                        if (CommonUtils.isEmpty(list)) {
                            searchActivity.showNoMoreData();
                            break;
                        }
                        searchActivity.searchAdapter.appendResults(list);
                    }
                    // State is read again after the first-page branch may have set EMPTY. EMPTY
                    // falls to the default branch, so after an empty tags or users first page, it
                    // is the item cursor that is examined and possibly advanced.
                    switch (searchActivity.state) {
                        case TAGS:
                            // A null cursor or the literal strings "null" and "NULL" mark the last
                            // page. Any other value becomes the tab's next page string.
                            if (resultVo.tagsNext == null
                                    || resultVo.tagsNext.equals("null")
                                    || resultVo.tagsNext.equals("NULL"))
                            {
                                if (searchActivity.state != SearchActivity.SearchState.EMPTY) {
                                    searchActivity.hasMoreTags = false;
                                }
                            } else {
                                searchActivity.tagPage = resultVo.tagsNext;
                            }
                            break;
                        case USERS:
                            if (resultVo.usersNext == null
                                    || resultVo.usersNext.equals("null")
                                    || resultVo.usersNext.equals("NULL"))
                            {
                                if (searchActivity.state != SearchActivity.SearchState.EMPTY) {
                                    searchActivity.hasMoreUsers = false;
                                }
                            } else {
                                searchActivity.userPage = resultVo.usersNext;
                            }
                            break;
                        default:
                            if (resultVo.itemNext == null
                                    || resultVo.itemNext.equals("null")
                                    || resultVo.itemNext.equals("NULL"))
                            {
                                // In the EMPTY state, hasMoreItems is left as it was, so only a
                                // non-empty result ends item paging.
                                if (searchActivity.state != SearchActivity.SearchState.EMPTY) {
                                    searchActivity.hasMoreItems = false;
                                }
                            } else {
                                searchActivity.itemPage = resultVo.itemNext;
                            }
                            break;
                    }
                    // The view is refreshed only if the box still holds this response's keyword
                    // and is not empty. The adapter and cursors above have already been updated
                    // even when the box is empty.
                    if (searchActivity.keywordEdit
                            .getText().toString().equals(resultVo.keyword)
                            && searchActivity.keywordEdit.length() > 0)
                    {
                        searchActivity.updateResultView();
                    }
                }
                break;
        }
    }
}
