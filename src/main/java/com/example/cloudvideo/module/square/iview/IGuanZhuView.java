/*
 * Callbacks a view gets when a GuanZhu or cancel request finishes.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.IView;

public interface IGuanZhuView extends IView{
	public void guanZhuSuccess();
	public void cancleGuanZhuSuccess();
}
