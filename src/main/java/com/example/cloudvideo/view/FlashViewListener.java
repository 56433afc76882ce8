package com.example.cloudvideo.view;

/**
 * Banner tap: position is the index of the tapped image in the list given to
 * FlashView.setImageUris.
 */
public interface FlashViewListener {
	void onClick(int position);
}
