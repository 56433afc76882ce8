/*
 * Declares four void request methods that each take a string-keyed map of data; the binding method
 * also takes an accountno string.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Implemented by ArenaModelimpl.
 */
public interface IArenaModel {
	void getAreanaInfoByServer(Map<String, String> data);
	void bangDingWXToServer(Map<String, String> data, String accountno);
	void getHongBaoByServer(Map<String, String> data);
	void getHongBaoStatusByServer(Map<String, String> data);
}
