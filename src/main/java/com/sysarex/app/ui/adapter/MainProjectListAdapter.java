/*
 * Binds a list of ProjectEntity objects to list rows, inflating each row layout once and reusing
 * it through a ViewHolder kept in the view's tag. getView formats each entity with the static
 * helpers formatAmount, formatInterestRate and countProgress. For projects whose status is ready,
 * it also writes the gap between two server timestamps back into the entity. Each row's action
 * button opens ProjectInfoActivity for that project, with a detail URL built by NetConfig.
 * updateData swaps the list and redraws, and getTimeInterval, getInterval and formatLongTime turn
 * dates or durations into display strings.
 */
package com.sysarex.app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.ProjectInfoActivity;
import com.sysarex.app.ui.entity.ProjectEntity;
import com.sysarex.app.ui.net.NetConfig;
import com.sysarex.app.ui.view.CircleProgress;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainProjectListAdapter extends RefreshLoopAdapter {
    private static final String tag = "FaceMarketAdapter";
    private int firstVisibleItem;
    private int visibleItem;
    private boolean isMain;
    /**
     * getView creates one holder per inflated row. It fills every field except titleText,
     * item_huodong and mTitleLayout, which stay null.
     */
    class ViewHolder {
        public TextView titleText ;
        TextView amountText;
        TextView financingMaturityText;
        TextView interestRateText;
        ImageView imageView;
        CircleProgress circleProgress;
        TextView progressText;
        TextView mCategoryText;
        TextView mNameText;
        ImageView item_huodong;
        Button  actionbutton;
        LinearLayout mTitleLayout;
        LinearLayout nosee;
    }

    /**
     * Both maps start empty in the constructor, and no method in this class adds entries to
     * either.
     */
    private HashMap<Integer, CountDownTimer> countDownTimerMap;
    private HashMap<Integer, Long> countDownMap;

    private Context mContext;
    private List<ProjectEntity> mProjectList;

    /**
     * The list reference is stored as given, not copied, so later edits to that list appear after
     * notifyDataSetChanged. A null list is accepted and counts as zero rows.
     */
    public MainProjectListAdapter(Context context,List<ProjectEntity> mProjectList,boolean isMain) {
        this.mProjectList = mProjectList;
        mContext = context;
        this.isMain = isMain;
        countDownMap = new HashMap<Integer, Long>();
        countDownTimerMap = new HashMap<Integer, CountDownTimer>();
    }

    @Override
    public int getCount() {
        return mProjectList!=null&&mProjectList.size()>0?mProjectList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list, the position itself comes back boxed as an Integer, so
        // callers cannot assume a ProjectEntity.
        return mProjectList!=null&&mProjectList.size()>0?mProjectList.get(position):position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder=null;
        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.view_main1_project_list_item2, null);
            viewHolder = new ViewHolder();
            viewHolder.mCategoryText = (TextView) convertView.findViewById(R.id.textview_project_category);
            viewHolder.mNameText = (TextView) convertView.findViewById(R.id.textview_project_name);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.textview_main1_item_amount);
            viewHolder.financingMaturityText = (TextView) convertView.findViewById(R.id.textview_main1_item_financingMaturity);
            viewHolder.interestRateText = (TextView) convertView.findViewById(R.id.textview_main1_item_interestRate);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_newuser_icon);
            viewHolder.circleProgress = (CircleProgress) convertView.findViewById(R.id.circleProgress);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.textview_main1_item_progress);
            viewHolder.nosee=(LinearLayout) convertView.findViewById(R.id.nosee_pro);
            viewHolder.actionbutton=(Button) convertView.findViewById(R.id.actionbutton);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the row at position 0 shows the nosee block, and every other row hides it
        // explicitly so recycled views are reset.
        if(position<1){
            viewHolder.nosee.setVisibility(View.VISIBLE);
        }else{
            viewHolder.nosee.setVisibility(View.GONE);
        }
        final ProjectEntity entity = mProjectList.get(position);

        if(entity!=null){
            // An empty category sets neither text nor colour, so a recycled row keeps its previous
            // values. The one literal category is orange and any other is blue_text.
            if(!TextUtils.isEmpty(entity.getProjectCategory())){
                if(entity.getProjectCategory().equals("车易融")){
                    viewHolder.mCategoryText.setTextColor(mContext.getResources().getColor(R.color.orange));
                }else{
                    viewHolder.mCategoryText.setTextColor(mContext.getResources().getColor(R.color.blue_text));
                }
                viewHolder.mCategoryText.setText(entity.getProjectCategory());
            }

            // Only that one corpore type shows the badge icon, and both other branches hide it.
            // getCorporeType, getRepaymentCalcType and getStatus have equals called on them
            // directly, so each must be non-null.
            if(entity.getCorporeType().equals("新手专享标")){
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }else if(entity.getCorporeType().equals("普通标")){
                viewHolder.imageView.setVisibility(View.GONE);
            }else{
                viewHolder.imageView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(entity.getProjectName())){
                viewHolder.mNameText.setText(entity.getProjectName());
            }
            String corporeType = entity.getCorporeType();
            viewHolder.amountText.setText("¥"+formatAmount(entity.getAmount()));
            // OneInterestOnePrincipal projects show a day count. Every other repayment type shows
            // months rounded half-even to a whole number, e.g. "6.0" gives 6月 and "2.5" gives 2月.
            // If the months string does not parse, this text is not set for the row.
            if(entity.getRepaymentCalcType().equals("OneInterestOnePrincipal")){
                viewHolder.financingMaturityText.setText(entity.getFinancingMaturityDay()+"天");
            }else{
                try{
                    double fm = Double.parseDouble(entity.getFinancingMaturity());
                    DecimalFormat myformat = new DecimalFormat();
                    myformat.applyPattern("#####");
                    viewHolder.financingMaturityText.setText(myformat.format(fm) + "月");
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            viewHolder.interestRateText.setText(formatInterestRate(entity.getInterestRate()));

            // A ready project also stores countTime = dateTimeNow - allowInvestAt, both parsed as
            // longs; e.g. now 1500 and allow 1000 store 500. A parse failure skips only this step,
            // because progress has already been drawn.
            if (entity.getStatus().equals("ready")){
                int countProgress = countProgress(entity.getInvestmentBalance(),entity.getAmount());
                viewHolder.circleProgress.setMainProgress(countProgress);
                viewHolder.progressText.setText(countProgress + "%");
                try{
                    String allowInvestAt = entity.getAllowInvestAt();
                    String dateTimeNow = entity.getDateTimeNow();
                    long allow = Long.parseLong(allowInvestAt);
                    long now = Long.parseLong(dateTimeNow);
                    long count = now - allow;
                    entity.setCountTime(count);
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if (entity.getStatus().equals("inProcess")){
                // Every known status, ready included, draws progress the same way. Unknown
                // statuses leave the progress views unchanged.
                int countProgress = countProgress(entity.getInvestmentBalance(),entity.getAmount());
                viewHolder.circleProgress.setMainProgress(countProgress);
                viewHolder.progressText.setText(countProgress + "%");
            }else if (entity.getStatus().equals("finish")){
                int countProgress = countProgress(entity.getInvestmentBalance(),entity.getAmount());
                viewHolder.circleProgress.setMainProgress(countProgress);
                viewHolder.progressText.setText(countProgress + "%");
            }else if (entity.getStatus().equals("repayment")){
                int countProgress = countProgress(entity.getInvestmentBalance(),entity.getAmount());
                viewHolder.circleProgress.setMainProgress(countProgress);
                viewHolder.progressText.setText(countProgress + "%");
            }else if (entity.getStatus().equals("clear")){
                int countProgress = countProgress(entity.getInvestmentBalance(),entity.getAmount());
                viewHolder.circleProgress.setMainProgress(countProgress);
                viewHolder.progressText.setText(countProgress + "%");
            }
        }
        // The listener is replaced on every bind, so a recycled button always opens the entity now
        // shown. Only inProcess projects get isshow_button.
        viewHolder.actionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ProjectInfoActivity.class);
                intent.putExtra("title", "项目详情");
                intent.putExtra("PROJECT_ID", entity.getProjectID());
                if("inProcess".equals(entity.getStatus())){
                    intent.putExtra("isshow_button", true);
                }
                intent.putExtra("url", NetConfig.getProjectDetailUrl(entity.getProjectID()));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /*
     * 返回给定时间与当前时间相差的秒数
     */
    public static int getTimeInterval(String data) {
        // The result is target minus now in whole seconds: positive for a future date, truncated
        // toward zero, and parsed in the default time zone. An unparsable date returns 0, the same
        // as a date equal to now.
        long result = 0;
        SimpleDateFormat dateFormat_public = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        int count = 0;
        try {
            Date date = new Date();
            Date date2 = dateFormat_public.parse(data);
            result = date2.getTime() - date.getTime();
            count = (int) (result / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 时间转换
     *
     * @param second
     * @return
     */
    public String getInterval(long second){
        String interval = null;
        // Example: 90061 seconds gives 1天1小时1分1秒. A negative input shows a notice on
        // this adapter's screen and returns null.
        if (second >= 0) {
            long day = second / (24 * 60 * 60);
            long hour = (second % (24 * 60 * 60) / (60 * 60));
            long minute = ((second % (60 * 60)) / 60);
            long sec = (second % 60);

            interval = "距离现在还有：" + day + "天" + hour + "小时" + minute + "分"
                    + sec + "秒";
        } else {
            // show() needs mContext to be able to host a dialog window, such as an Activity.
            new AlertDialog.Builder(mContext).setTitle("温馨提示")
                    .setMessage("您输入的时间小于当前时间，请重新输入。")
                    .setPositiveButton("确定", null).show();
        }
        return interval;
    }

    /*
* 拼接读秒
*/
    public static String formatLongTime(long mss) {

        // mss is milliseconds. Each unit is cut from the total by cascading division, and all
        // units except days then wrap. E.g. 90061000 gives 90061 s, 1501 min, 25 h and 1 day,
        // printed as 01天01时01分01秒. Days are never wrapped and %02d only pads, so 150 days prints
        // 150.
        int seconds = (int) (mss / 1000);
        int minutes = seconds / 60;
        int hour = minutes / 60;
        int day = hour / 24;
        seconds = seconds % 60;

        minutes = minutes % 60;
        hour = hour % 24;
        String sDay = String.format("%02d天", day);
        String sHour = String.format("%02d时", hour);
        String sMin = String.format("%02d分", minutes);
        String sSec = String.format("%02d秒", seconds);
        return sDay + sHour + sMin + sSec;
    }
    /**
     * Despite the names, amount is the total and allAmount is the remaining balance, matching the
     * call countProgress(investmentBalance, amount). The invested share is truncated to an int:
     * total 10000 with balance 2500 gives 7500/10000*100 = 75. If either string fails to parse,
     * the result is 0.
     */
    public static int countProgress(String allAmount,String amount){
        int countProgress;
        try{
            double allAmounts = Double.parseDouble(amount);
            double amounts = Double.parseDouble(allAmount);
            double remainAmount = allAmounts - amounts;
            countProgress = (int) (remainAmount / allAmounts * 100);
        }catch (NumberFormatException e) {
            countProgress = 0;
            e.printStackTrace();
        }

        return countProgress;

    }
    /**
     * Two fixed decimals, no grouping, half-even rounding: "1234.5" gives 1234.50. Unparsable
     * input gives "0" rather than "0.00".
     */
    public static String formatAmount(String amount) {
        String amountStr;
        try{
            DecimalFormat myformat = new DecimalFormat();
            myformat.applyPattern("0.00");
            amountStr = myformat.format(Double.parseDouble(amount)) + "";
        }catch (NumberFormatException e) {
            amountStr = "0";
            e.printStackTrace();
        }

        return amountStr;
    }
    /**
     * rate is a fraction scaled to a percent: "0.085" gives 8.50%, and unparsable input gives 0%.
     */
    public static String formatInterestRate(String rate) {
        String retainRate;
        try {
            DecimalFormat myformat = new DecimalFormat();
            myformat.applyPattern("0.00");
            double rateDouble = Double.parseDouble(rate) * 100;
            retainRate = myformat.format(rateDouble) + "%";
        } catch (NumberFormatException e) {
            retainRate = "0%";
            e.printStackTrace();
        }

        return retainRate;
    }

    /**
     * A null list keeps the current data, but the list still redraws.
     */
    public void updateData(List<ProjectEntity> mProjectList) {
        if(mProjectList!=null){
            this.mProjectList = mProjectList;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the list view's first visible index and visible count.
     */
    public void setVisibleItem(int first,int visible) {
        firstVisibleItem = first;
        visibleItem = visible;

    }
    /**
     * Only countDownMap is emptied; countDownTimerMap keeps its entries.
     */
    public void clear() {
        countDownMap.clear();
    }
}
