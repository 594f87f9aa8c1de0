/*
 * Supplies a two-page pager for a post, with a PostCommFrag on page 0 and a PostLikeFrag on page
 * 1, each created on first request. Created fragments are cached by position. The cache is filled
 * both from getItem and from instantiateItem, so fragments the FragmentManager restores on its own
 * are found too. setLikes uses this cache to hand new like data to page 1 once that page exists.
 */
package com.zenmelin.aplusbabies.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenmelin.aplusbabies.Fragments.BaseFragment;
import com.zenmelin.aplusbabies.Fragments.PostCommFrag;
import com.zenmelin.aplusbabies.Fragments.PostLikeFrag;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;

public class PostPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Keyed by page position, 0 for comments and 1 for likes.
	 */
	private SparseArray<BaseFragment> fragments;
	private int commentCount;
	private String postId;
	private PostLikeVo likes;
	
	/**
	 * The array length fixes the page count at two, and each index matches a case in getItem.
	 */
	public static final String[] titles = {"评论", "赞"};

	public PostPagerAdapter(FragmentManager fm, String postId, PostLikeVo likes, int commentCount) {
		super(fm);
		this.fragments = new SparseArray<BaseFragment>();
		this.postId = postId;
		this.likes = likes;
		this.commentCount = commentCount;
	}
	
	/**
	 * 
	 * @Title: setLikes
	 * @Description: 设置此pagerAdapter中对应于点赞list页面的内容，若该页面已创建则同时将数据交给它
	 * @param likes
	 * @return void
	 */
	public void setLikes(PostLikeVo likes){
		this.likes = likes;
		// If page 1 has not been made yet, only the field changes, and getItem later passes it to
		// newInstance.
		BaseFragment f = fragments.get(1);
		if(f != null && f instanceof PostLikeFrag){
			((PostLikeFrag)f).bindLikeUsers(likes);
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Reuses a cached fragment so the same page is not built twice.
		BaseFragment f = fragments.get(position);
		if(f == null){
			switch(position){
			case 0:
				f = PostCommFrag.newInstance(postId, commentCount);
				break;
			case 1:
				f = PostLikeFrag.newInstance(postId, likes);
				break;
			}
			fragments.put(position, f);
		}
		return f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Also caches fragments restored by the FragmentManager, which skip getItem.
		Object o = super.instantiateItem(container, position);
		if(o instanceof BaseFragment){
			fragments.put(position, (BaseFragment)o);
		}
		return o;
	}
	
}
