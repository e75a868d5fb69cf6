/*
 * Shows a paged, pull-to-refresh list of the user's messages. Tapping a message reports it to the
 * server and sets its read flag from the reply; in edit mode the user can select messages and
 * delete them after confirming. Loading goes through requestData, whose callback either replaces
 * list or appends to it depending on isRefresh, then passes list to the adapter. Edit mode is kept
 * in the static isdelete (1 normal, 2 editing) and the selected IDs in the static delete_list. The
 * first page loads only for a logged-in user, and a successful delete reloads page one.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.MessageCenterAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.Message;
import com.sysarex.app.ui.entity.MessagesEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心class
 */
public class MessageCenterActivity extends BaseActivity{
	/**
	 * Mode flag read by the click handlers: 1 is normal browsing, 2 is edit mode with the delete
	 * bar shown. Because it is static it outlives this instance, so onCreate and the back button
	 * set it back to 1.
	 */
	public static int isdelete = 1;
	/**
	 * IDs of the messages chosen for deletion, sent as one string by deletemessage. Like isdelete
	 * it is static, so it is cleared on create, on back, and on entering edit mode.
	 */
	public static List<String> delete_list = new ArrayList<String>();
	private TopbarView mTopbarView;
	private XListView mMessageList;
	private ImageView delete_msg;
	private TextView all_assagned;
	/**
	 * Messages currently shown: replaced on refresh, appended to on load-more, then passed to the
	 * adapter with setData. The click handlers index into it, so it must stay in step with what
	 * the adapter displays.
	 */
	private List<Message> list; 
	private MessageCenterAdapter<Message> mMessageAdapter;
	/**
	 * Last page number that loaded successfully; load-more asks for page + 1 and refresh resets it
	 * to 1.
	 */
	private int page = 1;
	private int pageSize = 10;
	private LinearLayout layout_topbar_left;
	private TextView textview_topbar_right;

	// 是否正在刷新
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		// Starts empty so the edit and select-all handlers can loop over it before the first
		// response arrives.
		list = new ArrayList<Message>();
		isdelete = 1;
		delete_list.clear();
		// 初始化控件
		initView();
		setUpView();
		checkLogin();
		
	}
	
	private void checkLogin() {
		// When AccountManager reports no logged-in user, nothing is requested and the list stays
		// empty.
		if(AccountManager.checkLogin(this)){
			requestData(false,page);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// isNeedRequest is inherited from the base class; when it is set, the current page is
		// fetched once more and the flag is cleared so later resumes do not repeat the fetch.
		if(isNeedRequest){
			isNeedRequest = false;
			requestData(false,page);
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @return void
	 */
	private void initView() {
		
		mTopbarView = (TopbarView) findViewById(R.id.topbar);

		mMessageList = (XListView) findViewById(R.id.listview_message_center_list);

		// The adapter starts with its own empty list and receives list only after a successful
		// load, through setData.
		mMessageAdapter = new MessageCenterAdapter<Message>(this, new ArrayList<Message>(),false);

		mMessageList.setAdapter(mMessageAdapter);
		
		mMessageList.setPullLoadEnable(true);
		mMessageList.setPullRefreshEnable(true);
		// 设置下拉刷新listener
		mMessageList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh switches to replace mode at page 1 and turns load-more back on, since an
				// earlier short page may have switched it off.
				page = 1;
				isRefresh = true;
				mMessageList.setPullLoadEnable(true);
				requestData(false,page);
				onLoad();
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the page after the last loaded one, in append mode; page
				// itself changes only if the request succeeds.
				isRefresh = false;
				requestData(false,page + 1);
				onLoad();
			}

		});
		
		
	}
	
	private void setUpView(){
		layout_topbar_left=(LinearLayout)findViewById(R.id.layout_topbar_left);
		textview_topbar_right=(TextView) findViewById(R.id.textview_topbar_right);
		delete_msg=(ImageView) findViewById(R.id.delete_msg);
		all_assagned=(TextView)findViewById(R.id.all_assagned);
		layout_topbar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isdelete = 1;
				delete_list.clear();
				finish();
			}
		});
		textview_topbar_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entering edit mode clears any earlier selection and unchecks every message so
				// the check marks match the empty delete_list; leaving edit mode keeps delete_list
				// and the checked flags as they are.
				if(isdelete==1){
					textview_topbar_right.setText("取消");
					findViewById(R.id.delete_view).setVisibility(View.VISIBLE);
					isdelete=2;
					delete_list.clear();
					int k = list.size();
						for(int i = 0;i<k;i++){
							list.get(i).checked = false;
						}
				}else if(isdelete==2){
					textview_topbar_right.setText("编辑");
					isdelete=1;
					findViewById(R.id.delete_view).setVisibility(View.GONE);
				}
				mMessageAdapter.notifyDataSetChanged();
			}
		});

		mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list view's position is one more than the index into list, so position - 1
				// picks the tapped message; the same index is passed on so the callback updates
				// that entry.
				Message entity = list.get(position - 1);
				if(isdelete==1){
					mMessageAdapter.changeImageVisable(view,position); 
				}else if(isdelete==2){
				
				}
				// Runs in both modes, so a tap in edit mode also reports the message to the
				// server.
				changemessagetype(entity.getMsgID(),position-1);
			}
		});
		
		ViewHelper.setListVIewEmptyView(this, mMessageList,new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		delete_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mMessageAdapter.notifyDataSetChanged();
				AlertDialog.Builder builder = new AlertDialog.Builder(MessageCenterActivity.this);
				// setIconAttribute exists from API level 11, so older devices show the dialog
				// without the icon.
				if (Build.VERSION.SDK_INT >= 11) {
					builder.setIconAttribute(android.R.attr.alertDialogIcon);
				}
				builder.setTitle("提示");
				builder.setMessage("您确定删除所选消息吗？");
				// Only the positive button deletes; cancelling or dismissing the dialog leaves the
				// selection untouched.
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						deletemessage();
					}
				}
						);
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setCancelable(true);
				builder.show();
			}
		});
		all_assagned.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing first keeps each ID in delete_list only once, even if select-all is
				// tapped repeatedly; with 3 messages the list ends with exactly 3 IDs.
				delete_list.clear();
				int k = list.size();
				for(int i = 0;i<k;i++){
					list.get(i).checked = true;
					Message entity = list.get(i);
					delete_list.add(entity.getMsgID());
				}
				mMessageAdapter.notifyDataSetChanged();
			}
		});
	}
	
	//删除消息的接口
	private void deletemessage(){
		// The IDs are sent as List.toString() text, e.g. "[a, b]". On OK the first page is
		// requested again in replace mode.
		RequestService.setMessagesDeleted(this, delete_list.toString(), new NetRequest.RequestListener2(){

			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					// A reply other than OK changes nothing on screen, and unparsable JSON is only
					// logged.
					if(obj.optString("respCode").equals("OK")){
						// Going back to page 1 in replace mode makes the deleted messages drop out
						// of list.
						page = 1;
						isRefresh = true;
						mMessageList.setPullLoadEnable(true);
						requestData(false,page);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}

			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				Toast.makeText(MessageCenterActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				onLoad();
				
			}
			
		});
	}
	
	
	//消息标记已读以及未读
	private void changemessagetype(String messageID, final int position){
		RequestService.setMessagesChange(this, messageID, BaseEntity.class, new NetRequest.RequestListener() {

			@Override
			public void onSuccess(BaseEntity resultData) {
				BaseEntity entity=resultData;
				
				// The read flag follows the reply: OK sets it to 1 and any other code sets it to
				// 0; a network failure leaves it unchanged.
				if(entity.getRespCode().equals("OK")){
					list.get(position).setIsRead("1");
				}else{
					list.get(position).setIsRead("0");
				}
				mMessageAdapter.notifyDataSetChanged();
			}
			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				Toast.makeText(MessageCenterActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				onLoad();
			}
			
		});
	}

	/**
	 * 请求数据
	 * 
	 * @param isrefresh
	 *            是否刷新
	 * @param pageNumber
	 *            当前页码
	 * 
	 * @return void
	 */
	private void requestData(Boolean isrefresh, final int pageNumber) {
		// The request uses pageNumber, with pageSize items per page; page advances on success.
		startLoadingDialog();
		// The listener reads the field isRefresh when the reply arrives, not when the request is
		// sent, so the mode in force at that moment decides between replace and append.
		RequestService.getMessages(this, pageNumber, pageSize, MessagesEntity.class, new NetRequest.RequestListener() {

			@Override
			public void onSuccess(BaseEntity resultData) {
				dismissLoadingDialog();
				MessagesEntity result = (MessagesEntity) resultData;
				if (result != null && result.isOk()) {
					// Refresh replaces list with the returned list object; load-more appends to
					// the current one.
					if (isRefresh) {
						list = result.getMessages();
					} else {
						list.addAll(result.getMessages());
					}
					// A page shorter than pageSize is taken as the last one: 7 items with pageSize
					// 10 turns off pull-to-load. An exactly full last page leaves it on, and the
					// next load then returns fewer items.
					if(result.getMessages().size() < pageSize){
						mMessageList.setPullLoadEnable(false);
					}
					page = pageNumber;
					mMessageAdapter.setData(list);
					mMessageAdapter.notifyDataSetChanged();
				} else if (result != null) {
					// A reply that is not OK shows its description; a null result shows nothing.
					Toast.makeText(MessageCenterActivity.this, result.getRespDesc(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				Toast.makeText(MessageCenterActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				onLoad();
			}

		});
		// Called right after the request is sent, so the pull indicators stop without waiting for
		// the reply.
		onLoad();
	}

	/**
	 * 刷新完成
	 * 
	 * @return void
	 */
	private void onLoad() {
		mMessageList.stopRefresh();
		mMessageList.stopLoadMore();
		// The refresh time label is built by passing the current time in milliseconds, as a
		// string, to StringHelper.formatDate.
		mMessageList.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis()+""));
	}

	
}
