/*
 * Carries one public flag, false by default, that callers may set.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

public class BaseCollectionStyleHolder{
      
	/**
	 * 精品列表
	 * */
	public boolean isEssenceList=false;
}
