/*
 * Screen callbacks for the three requests, added to the progress and error methods it inherits.
 */
package com.example.cloudvideo.module.left.iview;

import com.example.cloudvideo.IView;

public interface ILeftView extends IView {
	public void updateSofftVersionSuccess(String result);
	public void yiJianToSuccess();
	public void updateUserInfoToSuccess(String result);
}
