// Stand-in for the bokecc live SDK's DWLiveListener: what happens in the room being watched.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;

/**
 * DWLive here calls only onLiveStatus, onUserCountMessage, onPublicChatMessage and onException;
 * the other callbacks never fire.
 */
public interface DWLiveListener {

    void onQuestion(Question question);

    void onAnswer(Answer answer);

    void onLiveStatus(DWLive.PlayStatus playStatus);

    void onStreamEnd(boolean isNormal);

    void onPublicChatMessage(ChatMessage chatMessage);

    void onSilenceUserChatMessage(ChatMessage chatMessage);

    void onPrivateQuestionChatMessage(ChatMessage chatMessage);

    void onPrivateAnswerChatMessage(ChatMessage chatMessage);

    void onUserCountMessage(int userCount);

    void onNotification(String notification);

    void onInformation(String information);

    void onException(DWLiveException exception);

    void onInitFinished(int playSourceCount);

    void onKickOut();
}
