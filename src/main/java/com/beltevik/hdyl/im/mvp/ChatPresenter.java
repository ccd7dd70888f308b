/*
 * Joins one IM group and connects it to a chat view: the constructor starts the join, logging in
 * first if needed, and the join callbacks open the group conversation and register this presenter
 * on EventBus. Incoming messages arrive through updateMsg on the main thread, are filtered to this
 * group and by element type, then shown and marked read; getMessage pages history and sendMessage
 * posts through the same conversation. conversation, isJoiningIMGroup and isGetingMessage guard
 * calls made before the join finishes or while a request is in flight. stop or onDestory
 * unregisters and quits the group.
 */
package com.beltevik.hdyl.im.mvp;

import android.support.annotation.Nullable;
import android.util.Log;

import com.beltevik.common.common;
import com.beltevik.hdyl.bean.HdylMessageBean;
import com.beltevik.hdyl.im.observerevent.MessageEvent;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.SxbLog;
import com.beltevik.model.Myself;
import com.beltevik.presenters.LiveHelper;
import com.beltevik.presenters.Presenter;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话界面逻辑
 */
public class ChatPresenter extends Presenter {

    /**
     * Set to null in onDestory; every callback checks it, so SDK replies that arrive after
     * teardown do not reach the view.
     */
    private IMChatView mIMChatView;
    private final String TAG = getClass().getSimpleName();
    private TIMConversation conversation;
    private final String groupId;
    /**
     * Prevents overlapping login or join attempts; every login and join callback resets it so that
     * a later call can retry.
     */
    private boolean isJoiningIMGroup;
    private boolean isGetingMessage = false;

    /**
     * 初始化
     *
     * @param view 会话界面
     */
    public ChatPresenter(IMChatView view, String groupID) {
        mIMChatView = view;
        groupId = groupID;
        // Joining starts at once, after a login when needed. conversation stays null until a join callback sets it, so early
        // sends trigger another join instead.
        applyJoinIMGroup();
    }

    /**
     * @Description:  添加事件监听
     */
    public void addLiveObervers() {
        try {
            // The flag is the static LiveHelper.hasObervers, so if it is already set this
            // presenter is not registered and receives no updateMsg events; exceptions from
            // EventBus are printed and ignored.
            if (!LiveHelper.hasObervers) {
                LiveHelper.hasObervers = true;
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除事件监听
     */
    private void clearLiveObervers() {
        try {
            // Unregisters only while the shared flag is set, and clears the flag so that a later
            // presenter can register.
            if (LiveHelper.hasObervers) {
                LiveHelper.hasObervers = false;
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入聊天室
     */
    private void applyJoinIMGroup() {
        if (!isJoiningIMGroup) {
            isJoiningIMGroup = true;
            String loginUser = TIMManager.getInstance().getLoginUser();
            Log.d(TAG, "ChatPresenter  groupID： " + groupId + "   " + Myself.get().getIdStatus() + "    " + loginUser);
            // When not logged in, login is started first and the join request is made from the
            // login success callback.
            if (loginUser == null || "".equals(loginUser)) {
                TIMManager.getInstance().login(Myself.get().getId(), Myself.get().getUserSig(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "TIMManager.login onError  i = [" + i + "], s = [" + s + "]");
                        isJoiningIMGroup = false;
                        common.showTest("IM登录状态异常，您可能无法收发消息");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "TIMManager.login onSuccess() called");
                        isJoiningIMGroup = false;
                        applyJoinIMGroup();
                    }
                });
                return;
            }

            // The join is requested with an empty reason string; on success or on error code 10013
            // the conversation is opened and events are registered, while any other error leaves
            // conversation null so that the next sendMessage tries again.
            TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.d(TAG, "TIMGroupManager.applyJoinGroup onError  i = [" + i + "], s = [" + s + "]");
                    isJoiningIMGroup = false;
                    switch (i) {
                        case 10013:
                            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                            addLiveObervers();
                            break;
                        default:
                            common.showTest("加入群组异常，您可能无法收发消息");
                            break;
                    }
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "TIMGroupManager.applyJoinGroup onSuccess() called");
                    isJoiningIMGroup = false;
                    conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                    addLiveObervers();
                }
            });
        }
    }

    /**
     * Page size for each history request.
     */
    private final int LAST_MESSAGE_NUM = 20;

    /**
     * 获取历史消息
     *
     * @param message 获取历史消息
     */
    public void getMessage(@Nullable TIMMessage message) {
        // Only one history request runs at a time; a call during a request, or before the
        // conversation exists, returns with no callback to the view.
        if (isGetingMessage) {
            return;
        }

        if (conversation != null) {
            isGetingMessage = true;
            // message is the anchor for a page of up to 20 messages; the in-flight flag is cleared
            // in both callbacks.
            conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    isGetingMessage = false;
                    Log.d(TAG, "get message error" + s);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    isGetingMessage = false;
                    if (mIMChatView != null) {
                        mIMChatView.showMessages(timMessages);
                    }
                    Log.d(TAG, "get message onSuccess" + timMessages.size());
                }
            });
        }
    }


    /**
     * 发送消息
     *
     * @param message 消息
     */
    public void sendMessage(final TIMMessage message) {
        // Before the join completes the message is neither queued nor sent; it is dropped and
        // another join attempt is started.
        if (conversation != null) {
            if (message != null)
                message.setSender(Myself.get().getNickName());
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    if (mIMChatView != null) {
                        mIMChatView.onSendMessageFail(code, desc, message);
                    }
                    Log.d(TAG, "sendMessage onError() code = [" + code + "], desc = [" + desc + "]");
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    Log.d(TAG, "sendMessage onSuccess " + msg);
                    MessageEvent.getInstance().onNewMessage(null);
                }
            });
            // The message is posted locally right after the send is issued, before the server
            // confirms; on success null is posted afterwards, and a failure goes to the view with
            // the same message object.
            MessageEvent.getInstance().onNewMessage(message);

        } else {
            applyJoinIMGroup();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        clearLiveObervers();
        TIMGroupManager.getInstance().quitGroup(groupId, null);
    }

    /**
     * 更新消息
     *
     * @param messageBean 收到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsg(HdylMessageBean messageBean) {
        // A bean whose message is null makes the view refresh with showMessage(null); otherwise
        // the message is parsed element by element.
        if (messageBean != null) {
            if (messageBean.getMessage() == null && mIMChatView != null)
                mIMChatView.showMessage(null);
            else {
                parseIMMessage(messageBean.getMessage());
            }
        }
    }

    private void parseIMMessage(TIMMessage currMsg) {
        // Each element is handled on its own: Sound elements are shown and the loop continues,
        // Custom elements go to handleCustomMsg, and the first Text element shows the message and
        // ends the loop.
        for (int j = 0; j < currMsg.getElementCount(); j++) {
            if (currMsg.getElement(j) == null)
                continue;
            TIMElem elem = currMsg.getElement(j);
            TIMElemType type = elem.getType();
            String id = null;
            String nickname = null;
            String sendId = currMsg.getSender();
            Log.d(TAG, "parseIMMessage: currMsg " + currMsg.getSender() + "    " + type);
            TIMConversation conversation = currMsg.getConversation();
            if (conversation != null && conversation.getType() == TIMConversationType.Group) {
                Log.d(TAG, "Conversation:peer：  " + conversation.getPeer() + "  IMGroupID：  " + groupId);
                // An element is kept when the peer equals groupId, when the peer is the literal
                // "yangshuo", or when groupId is null; messages from non-group conversations are
                // never filtered here.
                if (!"yangshuo".equals(conversation.getPeer()) && groupId != null && !groupId.equals(conversation.getPeer())) {
                    continue;
                }
            }
            if (type == TIMElemType.Sound) {
                if (mIMChatView != null)
                    mIMChatView.showMessage(currMsg);
                readMessages();
            }
            if (type == TIMElemType.Custom) {
                // Without a sender profile the sender id serves as both the id and the nickname.
                if (currMsg.getSenderProfile() != null) {
                    id = currMsg.getSenderProfile().getIdentifier();
                    nickname = currMsg.getSenderProfile().getNickName();
                } else {
                    id = sendId;
                    nickname = sendId;
                }
                handleCustomMsg(currMsg, id, nickname);
            } else if (type == TIMElemType.Text) { //解析TIM文本消息元素

                if (mIMChatView != null) {
                    mIMChatView.showMessage(currMsg);
                }
                readMessages();
                // Returning here means elements after the first Text element are not processed.
                return;
            }


        }
    }

    /**
     * 处理自定义消息
     *
     * @param currMsg  当前消息
     * @param nickname 昵称
     */
    private void handleCustomMsg(TIMMessage currMsg, String identifier, String nickname) {
        try {
            if (mIMChatView != null) {
                for (int j = 0; j < currMsg.getElementCount(); j++) {
                    if (currMsg.getElement(j) != null && currMsg.getElement(j).getType() == TIMElemType.Custom) {
                        TIMElem elem = currMsg.getElement(j);
                        // The custom data is decoded as UTF-8 JSON; a decoding or parse failure is
                        // caught by the outer handler, which logs it and skips the remaining
                        // elements.
                        String ext = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                        SxbLog.d(TAG, "cumstommsg  " + identifier + "  " + nickname + "  " + ext);
                        JSONObject baseObject = new JSONObject(ext);
                        int action = 0;
                        try {
                            // A missing or non-integer userAction is printed and action stays 0.
                            action = baseObject.getInt("userAction");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Enter-live, gift, action 7 and multi-danmu messages are shown and marked
                        // read; other actions are ignored. Example: data {"userAction":7} reaches
                        // the shared gift branch.
                        switch (action) {
                            case HDYLConstants.AVIMCMD_EnterLive:
                                if (mIMChatView != null)
                                    mIMChatView.showMessage(currMsg);
                                readMessages();
                                break;
                            case HDYLConstants.AVIMCMD_GIFT:
                            case 7:
                            case HDYLConstants.AVIMCMD_Multi_DANMU:
                                if (mIMChatView != null)
                                    mIMChatView.showMessage(currMsg);
                                readMessages();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "handleCustomMsg: Exception " + e.getMessage());
        }
    }

    /**
     * Marks the group conversation read; does nothing until a join callback has set conversation.
     */
    private void readMessages() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    @Override
    public void onDestory() {
        // Unlike stop, this also drops the conversation and the view, so later readMessages calls
        // do nothing and callbacks skip the view.
        clearLiveObervers();
        TIMGroupManager.getInstance().quitGroup(groupId, null);
        conversation = null;
        mIMChatView = null;
    }

}
