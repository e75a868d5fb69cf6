/*
 * Builds a document address from the stored user id and opens a PDF copy of it from external
 * storage. If a copy already exists it is opened at once; if not, a background thread downloads it
 * while a horizontal progress dialog shows, then it is opened. The download is written under a
 * ".part" name and renamed only when complete, so a file under the final name is always a finished
 * download. The worker reports through handler: 1 opens the file and finishes, 2 shows a network
 * error, and 0, sent last in every case, closes the dialog.
 */
package com.sysarex.app.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysarex.app.R;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 专属客服
 * 
 *
 */
public class InserviceActivity extends BaseActivity {
	private TopbarView mTopbarView;
	private String userId;
	private String urlpath;
	private ProgressDialog dialog;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aservice);
		try{
		// A failed read is only logged, leaving userId null.
		userId = SharedPreferencesHelper.getString(this, SharedPreferencesHelper.Field.USER_ID, "");
		}catch (Exception e){
			e.printStackTrace();
		}
		this.initview();
	}
	
	private void initview(){
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The cache file name is the part after the last slash; for example user id 42 gives a
		// file named 42.
		urlpath="http://www.lender.example/special/investService/"+userId;
		LogUtils.e("url===="+urlpath);
		// fileIsExists opens an existing copy and finishes the screen; only when it returns false
		// does the download start.
		if(!fileIsExists(urlpath)){
			dialog = new ProgressDialog(this);  
			initDialog();
		}
	}
	
	
	/** 
	 * 初始化数据 
	 */  
	  private void initDialog() {  
	    dialog.setTitle("正在联网下载数据...");  
	    dialog.setMessage("请稍后...");  
	    // 设置进度条样式为水平  
	    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
	    dialog.setTitle("提示");  
	    dialog.setMessage("正在下载数据，请稍等....");  
	    //进度条显示的进度（当前进度）  
	    dialog.setProgress(0);  
	    // 设置 ProgressDialog 的进度条是否不明确  
	    dialog.setIndeterminate(false);  
	    // 设置是否可以点击cancel关闭对话框  
	    dialog.setCancelable(true);  
	    dialog.show();  
	    
	      // Created here on the main thread before the worker starts, so the worker's messages run
	      // on the main thread.
	      handler =new Handler(){  
	    @Override  
	      public void handleMessage(Message msg) {  
	      if(msg.what==0){ 
	      dialog.cancel();//进度条取消  
	      dialog.setProgress(0);//条码进度条返回到最初 
	      }
	      else if(msg.what==1)
	      {
	    	// filePath was set by showPDF on the worker before it sent message 1.
	    	Intent intent=getPdfFileIntent(filePath);
	    	try {
	    		startActivity(intent);
	    	} catch (ActivityNotFoundException e) {
	    		e.printStackTrace();
	    	}
	    	// The screen closes after trying to open the file, whether or not a PDF viewer was
	    	// found.
	    	finish();
	      }
	      else if(msg.what==2)
	      {
	    	showToast(R.string.please_check_network);
	      }
	      }
	      };  
	      
	      loadDataThreah ldt  = new loadDataThreah();  
		 ldt.start();   
	  } 
	   

	  class loadDataThreah extends Thread {  
	    @Override  
	    public void run() {  
	    try {  
	      showPDF(urlpath);  
	      }catch (Exception e) {  
	      e.printStackTrace();  
	      }
	      // Sent after showPDF's own 1 or 2, so that message is handled first and the dialog
	      // closes in every outcome, including exceptions caught above.
	      handler.sendEmptyMessage(0);
	      }  
	      } 
	  
	  String filePath;
	 
	  public void showPDF(String urlpath) throws Exception {  
	          URL u = new URL(urlpath);  
	          // createDir makes sure the download directory exists and returns the full file path.
	          filePath=createDir(getFileNameFromUrl(urlpath));
	          int downloaded = 0;  
	          byte[] buffer = new byte[8192];  
	          int read = 0;  
	          long start = System.currentTimeMillis();  	         

	          try{
	              HttpURLConnection urlcon = (HttpURLConnection)u.openConnection();  
	              double fileLength= urlcon.getContentLength();  
		          BufferedInputStream bin = new BufferedInputStream(u.openStream());  
		          // 先写入临时文件，下载完整后才改为正式文件名，中断的下载不会被当作已下载的文件
		          BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(filePath + ".part"));  
	              while((read = bin.read(buffer)) > -1) {  
	                  bout.write(buffer, 0, read);  
	                  downloaded += read;  
	                  // fileLength is a double, so the division is not truncated; for example 4096
	                  // of 16384 bytes gives 0.25 × 100 = 25.
	                  int progress = (int) Math.floor((downloaded / fileLength) * 100);  
		              dialog.setProgress(progress); 
	                  // 至少按1毫秒计算，避免除以0
	                  long elapsed = Math.max(1, System.currentTimeMillis() - start);
	                  // Bytes per millisecond, which is about kilobytes per second, since 1 byte
	                  // per millisecond is 1000 bytes per second.
	                  long speed = downloaded / elapsed;  
	                  System.out.println("Download: " + downloaded + " byte(s)    avg speed: "  
	                          + speed + "  (kb/s)");                    
	              }  

		          bout.flush();  
		          bout.close();     
		          // Renamed only after the stream is closed, so the final name appears just once
		          // the data is complete.
		          new File(filePath + ".part").renameTo(new File(filePath));
		          handler.sendEmptyMessage(1);  
	          }
	          catch(IOException e)
	          {e.printStackTrace();
	          // The partial file is removed, so a failed download leaves nothing under either
	          // name.
	          new File(filePath + ".part").delete();
	          handler.sendEmptyMessage(2);
	          }   

	}  
	  
	  /**
	   * A view intent typed as application/pdf, so any installed PDF viewer can handle it;
	   * NEW_TASK lets it start in its own task.
	   */
	  public Intent getPdfFileIntent(String path){  
		  Intent i=new Intent("android.intent.action.VIEW");  
		  i.addCategory("android.intent.category.DEFAULT");  
		  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		  Uri uri =  Uri.fromFile(new File(path));  
		  i.setDataAndType(uri, "application/pdf");  
		  return i;  
		  }
	  
		//创建文件目录
		private String createDir(String filename){
			File sdcardDir = Environment.getExternalStorageDirectory();
			// Must stay the same directory that fileIsExists checks, or finished downloads would
			// not be found.
			String path = sdcardDir.getPath()+"/lenderDownlod";
			File path1 = new File(path);
				if (!path1.exists()){//若不存在，创建目录，可以在应用启动的时候创建
					path1.mkdirs();
			   }
			return path+"/"+filename;
		}
	  
		/*
		 * 从url中获取文件名
		 */
		 public String getFileNameFromUrl(String fileUrl) { 
			 String fileName = "";
			 // A null or blank address gives an empty name; otherwise it is everything after the
			 // last slash.
			 if (fileUrl != null && !fileUrl.trim().isEmpty()) {
				 int index = fileUrl.lastIndexOf("/"); //url路径
	             fileName = fileUrl.substring(index + 1, fileUrl.length()); //文件名称
			 }
			 return fileName;
		}
		  
		
		 private boolean fileIsExists(String urlPath){
			boolean isfile = false;//下载与否
			try{
				String fileName="";
				File sdcardDir = Environment.getExternalStorageDirectory();
				String path = sdcardDir.getPath()+"/lenderDownlod";
				File path1 = new File(path);
					// If the directory is missing nothing was downloaded, so the method returns
					// false.
					if (path1.exists()){//若目录存在，检查文件是否已下载
						fileName = path+"/"+getFileNameFromUrl(urlPath);
						
						File file=new File(fileName);						
						if (file.exists()){
							// isfile is set before the viewer launches, so an exception from
							// launching still returns true and no download starts.
							isfile = true;
							Intent intent=getPdfFileIntent(fileName);
					    	startActivity(intent);
					    	finish();
						}
				   }
			}catch (Exception e){
				e.printStackTrace();
			}
			return 	isfile;
		}

}
