/*
 * Binds a list of chat Message objects to ListView rows. Each row is inflated once from
 * resourceId, its views are cached in a ViewHolder stored as the row tag, and drawing is delegated
 * to Message.showMessage after the row's background, custom text and visibility are reset.
 * Whenever the last row is bound, nextmsg is set to the last message's "sender:text", which
 * getNextmsg returns.
 */
package com.beltevik.hdyl.im.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.hdyl.im.message.Message;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面的消息列表adapter
 */
public class IMChatAdapter extends BaseAdapter {
    private Context mContext;
    private int resourceId;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call.
     */
    private ViewHolder viewHolder;
    public String getNextmsg() {
        return nextmsg;
    }

    public void setNextmsg() {
        StringBuffer mStringBuffer = new StringBuffer();
        // Requires at least one message: with an empty list getCount()-1 is -1 and get throws.
        Message mMessage = msgLists.get(getCount()-1);
        mStringBuffer.append(mMessage.getSender()).append(":").append(mMessage.getTextInfo());
        this.nextmsg =  mStringBuffer.toString();
    }

    String nextmsg; //更新后的消息
    private ArrayList<Message> msgLists;

    public IMChatAdapter(Context context, int resource, List<Message> objects) {
        mContext = context;
        resourceId = resource;
        // The caller's list object itself is kept, so its later changes show up once the adapter
        // is notified; a non-ArrayList list fails this cast, and a null list gives a count of 0.
        msgLists = (ArrayList)objects;
    }

    @Override
    public int getCount() {
        return msgLists == null ? 0 : msgLists.size();
    }

    @Override
    public Object getItem(int position) {
        return msgLists == null ? null : msgLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, resourceId, null);

            viewHolder = new ViewHolder();
            viewHolder.left_msg_bg = (RelativeLayout)convertView.findViewById(R.id.left_msg_bg);
            viewHolder.leftMessage = (LinearLayout) convertView.findViewById(R.id.leftMessage);
            viewHolder.sender = (TextView) convertView.findViewById(R.id.sender);
            viewHolder.tv_im_msg = (TextView) convertView.findViewById(R.id.tv_im_msg);
            viewHolder.left_customMsg = (TextView) convertView.findViewById(R.id.left_customMsg);
            viewHolder.sending = (ProgressBar) convertView.findViewById(R.id.sending);
            viewHolder.error = (ImageView) convertView.findViewById(R.id.sendError);
            convertView.setTag(viewHolder);
            AutoUtils.auto(convertView);
        }
        if (position < getCount()) {
            Message data = (Message) getItem(position);
            // Background and custom text are reset because a recycled row still shows values from
            // the message it displayed before; showMessage then fills in the new ones.
            if (viewHolder.left_msg_bg != null){
                viewHolder.left_msg_bg.setBackgroundResource(R.drawable.item_gift_shap);
            }
            if (viewHolder.left_customMsg != null){
                viewHolder.left_customMsg.setText("");
            }
            viewHolder.leftMessage.setVisibility(View.VISIBLE);
            data.showMessage(viewHolder, mContext);



            // True only for the last row: with 5 messages, position 4 gives 5 - 4 = 1; setNextmsg
            // then rebuilds the same string from the last item.
            if ( getCount() - position == 1 ){
                Message message = msgLists.get(position);
                nextmsg =  message.getSender()+":"+message.getTextInfo();
                setNextmsg();
            }
        }

        return convertView;
    }

    public class ViewHolder {


        public RelativeLayout left_msg_bg;

        public ProgressBar sending;

        public ImageView error;

        public LinearLayout leftMessage;

        public TextView sender;

        public TextView tv_im_msg;

        public TextView left_customMsg;





    }
}
