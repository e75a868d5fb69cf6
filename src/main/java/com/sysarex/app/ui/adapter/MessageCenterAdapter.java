/*
 * Shows messages as a timeline list with an expandable body per row and an optional delete
 * checkbox. Delete mode and the selection live in static state on MessageCenterActivity: isdelete
 * decides checkbox visibility, and delete_list collects message ids as boxes are ticked.
 * changeImageVisable toggles the tapped row between its short and long content views and collapses
 * the previously expanded row. It records mLastPosition, mLastView and mLastVisibility, which
 * getView reads to restore the expanded row when it is redrawn. Each message's checked flag
 * carries the box state across view recycling.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.MessageCenterActivity;
import com.sysarex.app.ui.entity.Message;
import com.sysarex.app.ui.entity.MessageDelete;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.List;

public class MessageCenterAdapter<T> extends MyBaseAdapter<Message> {

	private Context context;
	private int mLastVisibility;
	private View mLastView;
	public static int isdelete;
	private List<MessageDelete> list_mess;
	static class ViewHolder {
		TextView titleText;
		TextView timeText;
		TextView contentText;
		TextView contentText2;
		ImageView time_tree;
		ImageView time_top_tree;
		View time_top_view;
		View time_top_view2;
		CheckBox delete_message;
		/**
		 * The adapter index last bound to this view, set on every bind so changeImageVisable can
		 * map a tapped view back to its row.
		 */
		int pos;
	}

	/**
	 * Adapter index of the row last tapped; it starts at 0.
	 */
	private int mLastPosition;

	public MessageCenterAdapter(Context ctx, List<Message> list, boolean flag) {
		super(ctx, list, flag);
		this.context = ctx;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_message_center_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textview_message_center_item_title);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.textview_message_center_item_time);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.textview_message_center_item_content);
			holder.contentText2 = (TextView) convertView
					.findViewById(R.id.textview_message_center_item_content2);
			holder.time_tree = (ImageView) convertView
					.findViewById(R.id.time_tree);
			holder.time_top_tree = (ImageView) convertView
					.findViewById(R.id.time_top_tree);
			holder.time_top_view = convertView.findViewById(R.id.time_top_view);
			holder.time_top_view2 = convertView
					.findViewById(R.id.time_top_view2);
			holder.delete_message = (CheckBox) convertView.findViewById(R.id.delete_message);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pos = pos;
		// 1 hides and 2 shows the checkbox; any other value leaves the recycled view's visibility
		// as it was.
		if(MessageCenterActivity.isdelete == 1){
			holder.delete_message.setVisibility(View.GONE);
		}else if(MessageCenterActivity.isdelete == 2){
			holder.delete_message.setVisibility(View.VISIBLE);
		}
		final Message msg = list.get(pos);
		// The box is restored from the message, not the view, because a recycled view may last
		// have shown another message.
		holder.delete_message.setChecked(msg.checked);
		final ViewHolder holder1 = holder;
		// A new click listener is bound each time so it acts on the message now in this row. It
		// copies the box state into msg.checked and adds the id to, or removes it from,
		// delete_list.
		holder.delete_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				msg.checked = cb.isChecked();
				MessageDelete md = new MessageDelete(msg.getMsgID());
				if(holder1.delete_message.isChecked()){
					MessageCenterActivity.delete_list.add(msg.getMsgID());
				}else{
					MessageCenterActivity.delete_list.remove(md.getMessage_id());
				}
			}
		});

		// All three text views show the message content; "" + turns a null value into the text
		// null.
		holder.titleText.setText("" + msg.getMsgContent());
		holder.timeText.setText("" + StringHelper.formatDate(msg.getCreateAt()));
		holder.contentText.setText("" + msg.getMsgContent());
		holder.contentText2.setText("" + msg.getMsgContent());
		// The expanded state belongs to mLastPosition, not to the recycled view.
		if (mLastView != null && pos == mLastPosition && mLastVisibility == View.VISIBLE) {
			// Re-points mLastView at whichever view now shows the expanded row, so the next tap
			// collapses the right view.
			mLastView = convertView;
			holder.contentText2.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText2.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
		}
		// The first row uses time_top_view2 in place of time_top_view for its top connector; both
		// are set on every bind to reset recycled rows.
		if (pos == 0) {
			holder.time_top_view.setVisibility(View.GONE);
			holder.time_top_view2.setVisibility(View.VISIBLE);
		} else {
			holder.time_top_view.setVisibility(View.VISIBLE);
			holder.time_top_view2.setVisibility(View.GONE);
		}
		// "0" marks an unread message and picks dian_l; any other value picks dian_h. getIsRead
		// must be non-null.
		if (msg.getIsRead().equals("0")) {
			holder.time_top_tree.setBackgroundDrawable(context.getResources()
					.getDrawable(R.mipmap.dian_l));
		} else {
			holder.time_top_tree.setBackgroundDrawable(context.getResources()
					.getDrawable(R.mipmap.dian_h));
		}
		return convertView;
	}

	public void changeImageVisable(View view, int position) {
		ViewHolder holder;
		// The caller passes the list view's position, which counts the header row; the adapter
		// index bound to the tapped view is what getView compares with.
		position = ((ViewHolder) view.getTag()).pos;
		// When another row is tapped, the previous row collapses if its long content is showing,
		// so at most one row is expanded at a time.
		if (mLastView != null && mLastPosition != position) {
			ViewHolder holder2 = (ViewHolder) mLastView.getTag();
			switch (holder2.contentText2.getVisibility()) {
			case View.VISIBLE:
				holder2.contentText2.setVisibility(View.GONE);
				holder2.contentText.setVisibility(View.VISIBLE);
				mLastVisibility = View.GONE;
				break;
			default:
				break;
			}
		}
		mLastPosition = position;
		mLastView = view;
		holder = (ViewHolder) view.getTag();
		// Flips the tapped row and records the new state; a view in any other visibility state is
		// left untouched.
		switch (holder.contentText2.getVisibility()) {
		case View.VISIBLE:
			holder.contentText2.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			mLastVisibility = View.GONE;
			break;
		case View.GONE:
			holder.contentText2.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.GONE);
			mLastVisibility = View.VISIBLE;
			break;
		default:
			break;
		}
	}
	public void updateData(List<Message> mProjectList) {
		// A null list keeps the current data, but the list still redraws.
		if(mProjectList!=null){
			this.list = mProjectList;
		}
		notifyDataSetChanged();
	}
}
