/*
 * Binds each ProjectEntity in a list to one row of the home project list: category icon and label,
 * name, a badge, repayment-method label, annual rate with mixed text sizes, term, amount, and a
 * status label with a circular progress view. getView reuses rows through a ViewHolder kept in
 * each row's tag. It calls formatAmount for the amount, countProgress for the percent raised and
 * changeTextSize for the rate. The adapter needs a HomeActivity as its context, because
 * changeTextSize casts the context to read that activity's mWidth. For projects in the ready
 * state, getView also writes a computed countTime back into the entity, so that value stays in the
 * shared list for later bindings.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.entity.ProjectEntity;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.CircleProgressView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页使用
 */
public class ImmediacyNewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; after the caller changes this list it must call
     * notifyDataSetChanged so the list view re-reads getCount and getView.
     */
    private List<ProjectEntity> projectList;
    /**
     * Kept for changeTextSize, which casts it to HomeActivity; a context of any other type makes
     * that cast throw ClassCastException.
     */
    private Context context;

    public ImmediacyNewAdapter(Context context, List<ProjectEntity> projectList) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.projectList=projectList;
    }

    @Override
    public int getCount() {
        return projectList.size();
    }

    @Override
    public Object getItem(int position) {
        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items are inserted, removed or
        // reordered.
        return position;
    }

    /**
     * 使用viewholder优化
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are cached in a ViewHolder set as the tag; later bindings of a recycled row
        // skip the findViewById lookups.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_immediacy_adapter, null);//只执行一次
            holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv_type= (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_additional= (ImageView) convertView.findViewById(R.id.iv_additional);
            holder.tv_repayment= (TextView) convertView.findViewById(R.id.tv_repayment);
            holder.tv_rate= (TextView) convertView.findViewById(R.id.tv_rate);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_money= (TextView) convertView.findViewById(R.id.tv_money);
            holder.circleProgress=(CircleProgressView)convertView.findViewById(R.id.circleProgress);
            holder.tv_status= (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // The entity is read fresh on every binding; the ready branch below also writes back into
        // it.
        ProjectEntity project=projectList.get(position);
        String projectCategory=project.getProjectCategory();
        // Maps each of the four known category labels to its icon; an empty or unlisted category
        // sets neither the label nor the icon.
        if (!TextUtils.isEmpty(projectCategory)) {
            if (projectCategory.equals("信易融")) {
                holder.tv_type.setText("信易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_credit);
            }else if (projectCategory.equals("车易融")) {
                holder.tv_type.setText("车易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_car);
            }else if (projectCategory.equals("房易融")) {
                holder.tv_type.setText("房易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_house);
            }else if (projectCategory.equals("企易融")) {
                holder.tv_type.setText("企易融");
                holder.iv_type.setBackgroundResource(R.mipmap.icon_company);
            }
        }
        if (!TextUtils.isEmpty(project.getProjectName())) {
            holder.tv_name.setText(project.getProjectName());
        }
        String corporeType = project.getNewCorporeType();
        // The badge is first decided by the rate text: a '+' in it shows the increase icon,
        // otherwise the badge is made INVISIBLE, which keeps its space in the layout; the rate is
        // dereferenced directly, so it must not be null.
        if (project.getDisplayInterestRate().contains("+")) {
            holder.iv_additional.setBackgroundResource(R.mipmap.icon_increase);
            holder.iv_additional.setVisibility(View.VISIBLE);
        } else {
            holder.iv_additional.setVisibility(View.INVISIBLE);
        }
        // A non-empty corpore type then refines that choice: newbie swaps in the newbie icon and
        // shows it, charity keeps the rate-based result, and any other value repeats the '+' test.
        if (!TextUtils.isEmpty(corporeType)) {
            if (corporeType.equals("newbie")) {//首次投资
                holder.iv_additional.setBackgroundResource(R.mipmap.icon_new_immediacy);
                holder.iv_additional.setVisibility(View.VISIBLE);//新手
            } else if (corporeType.equals("charity")) {//公益类
            } else {
                if (project.getDisplayInterestRate().contains("+")) {
                    holder.iv_additional.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_additional.setVisibility(View.INVISIBLE);
                }
            }
        }
        String repaymentCalcTypeDesc= project.getRepaymentCalcTypeDesc();
        holder.tv_repayment.setText(repaymentCalcTypeDesc);
        // Comparing from the constant side keeps a null description from throwing; two of the
        // three known methods share the bg_month background, and any other value sets no
        // background.
        if ("一次性还本付息".equals(repaymentCalcTypeDesc)) {
            holder.tv_repayment.setBackgroundResource(R.mipmap.bg_month);
        }else if("等额本息".equals(repaymentCalcTypeDesc)){
            holder.tv_repayment.setBackgroundResource(R.mipmap.bg_denge);
        }else if("每月付息，到期还本".equals(repaymentCalcTypeDesc)){
            holder.tv_repayment.setBackgroundResource(R.mipmap.bg_month);
        }
        holder.tv_rate.setText(""+project.getDisplayInterestRate());
        holder.tv_time.setText(""+project.getFinancingDesc());
        // formatAmount always yields two decimals, so "5000" is shown as "5000.00" before the unit
        // is appended.
        holder.tv_money.setText(formatAmount(project.getAmount()) + "元");
        // Only rates containing '%' get the mixed-size spans; length is taken from the text just
        // set, so changeTextSize can end its last span at the end of the text.
        if (project.getDisplayInterestRate().contains("%")) {//年利率
            int length = holder.tv_rate.getText().toString().length();
            changeTextSize(holder.tv_rate, length);
        }
        String status = project.getStatus();
        if (!TextUtils.isEmpty(status)) {
            // ready computes the progress like the other states, then uses the entity's countTime
            // to pick the label.
            if (status.equals("ready")) {//即将开标
                int countProgress = countProgress(project.getInvestmentBalance(), project.getAmount());
                holder.circleProgress.setProgress(countProgress);
                // parseLong throws NumberFormatException on non-numeric text; the catch only logs
                // it, and setCountTime has not run by then, so countTime stays 0 and the next
                // binding tries the parse again.
                try {
                    // A countTime of 0 marks a first binding: dateTimeNow minus allowInvestAt,
                    // both parsed as long numbers, is stored in the entity, e.g. "1000" and "4000"
                    // give 3000. A value of -1 shows the ended label, and any other stored value
                    // shows the start-time label again.
                    if (project.getCountTime()==0) {//首次运行
                        String allowInvestAt = project.getAllowInvestAt();
                        String dateTimeNow = project.getDateTimeNow();
                        long startTime = Long.parseLong(allowInvestAt);
                        long endTime = Long.parseLong(dateTimeNow);
                        long ms = endTime - startTime;
                        project.setCountTime(ms);
                        holder.tv_status.setText(StringHelper.formatMonthDayTime(project.getAllowInvestAt()) + "开始");
                        // setBackground exists only from API 16, so older devices fall back to
                        // setBackgroundDrawable with the same drawable; every branch below repeats
                        // this check.
                        if (Build.VERSION.SDK_INT<16) {
                            holder.tv_status.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_se));
                        } else {
                            holder.tv_status.setBackground(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_se));
                        }
                    } else if (project.getCountTime()==-1) {
                        holder.tv_status.setText("已结束");
                    } else {
                        holder.tv_status.setBackgroundResource(R.mipmap.bg_time);
                        holder.tv_status.setText(StringHelper.formatMonthDayTime(project.getAllowInvestAt()) + "开始");
                        if (Build.VERSION.SDK_INT<16) {
                            holder.tv_status.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_se));
                        } else {
                            holder.tv_status.setBackground(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_se));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status.equals("inProcess")) {//正在募集
                holder.tv_status.setText("正在募集");
                int countProgress = countProgress(project.getInvestmentBalance(), project.getAmount());
                holder.circleProgress.setProgress(countProgress);
                if (Build.VERSION.SDK_INT<16) {
                    holder.tv_status.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_se));
                }else{
                    holder.tv_status.setBackground(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_se));
                }
            } else if (status.equals("finish")) {//完标项目
                int countProgress = countProgress(project.getInvestmentBalance(), project.getAmount());
                holder.circleProgress.setProgress(countProgress);
                holder.tv_status.setText("募集完成");
                if (Build.VERSION.SDK_INT<16) {
                    holder.tv_status.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_un));
                } else {
                    holder.tv_status.setBackground(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_un));
                }
            } else if (status.equals("repayment")) {//还款
                holder.tv_status.setText("还款中");
                int countProgress = countProgress(project.getInvestmentBalance(), project.getAmount());
                holder.circleProgress.setProgress(countProgress);
                if (Build.VERSION.SDK_INT<16) {
                    holder.tv_status.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_un));
                } else {
                    holder.tv_status.setBackground(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_un));
                }
            }else if (status.equals("clear")) {//完成
                holder.tv_status.setText("还款完成");
                int countProgress = countProgress(project.getInvestmentBalance(), project.getAmount());
                holder.circleProgress.setProgress(countProgress);
                if (Build.VERSION.SDK_INT<16) {
                    holder.tv_status.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_un));
                } else {
                    holder.tv_status.setBackground(parent.getContext().getResources().getDrawable(R.mipmap.icon_bottom_un));
                }
            }
        }
        return convertView;
    }

    /**
     * Caches one row's child views; it is stored in the row's tag so rebinding skips the view-tree
     * lookups.
     */
    private static class ViewHolder {
        private TextView tv_type;
        private ImageView iv_type;
        private TextView tv_name;
        private ImageView iv_additional;
        private TextView tv_repayment;
        private TextView tv_rate;
        private TextView tv_time;
        private TextView tv_money;
        private CircleProgressView circleProgress;
        private TextView tv_status;
        private TextView tv_percent;
    }

    /**
     * 格式化金额
     *
     * @param amount
     * @return
     */
    public static String formatAmount(String amount) {
        // Parses the text as a double and prints it with exactly two decimals, e.g. "1234.5" gives
        // "1234.50" and "3" gives "3.00", with rounding in DecimalFormat's default half-even mode.
        // Text that does not parse as a number gives "0" instead.
        String str;
        try {
            DecimalFormat df=new DecimalFormat("0.00");
            double d = Double.parseDouble(amount);
            String format = df.format(d);
            str = "" + format;

        } catch (NumberFormatException e) {
            e.printStackTrace();
            str = "0";
        }
        return str;
    }

    /**
     * 计算小圆点位置指定位置
     *
     * @param investmentBalance 投资剩余金额（精确到小数点后两位） String 投资金额
     * @param amount            投资总金额（精确到小数点后两位） String 投资金额
     * @return
     */
    private int countProgress(String investmentBalance, String amount) {
        // Percent raised is (total - remaining) / total * 100, truncated toward zero by the int
        // cast. For example, total "10000" with "2500" remaining gives 75, and with 9990 remaining
        // gives 0, since 0.1 truncates to 0. A remaining balance of exactly 0 returns 100
        // directly, and text that fails to parse leaves the result at 0.
        int i = 0;
        try {
            double total = Double.parseDouble(amount);
            double remaining = Double.parseDouble(investmentBalance);
            if (remaining==0) {
                i = 100;
            } else {
                i = (int) ((total - remaining) / total * 100);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }
    /**
     * 根据百分比修改小球背景图
     *
     * @param countProgress
     * @param arl
     */
    private void changePic(int countProgress, AutoRelativeLayout arl) {
        // Picks one of thirteen backgrounds by bucket: 0, then 1-5, 6-15 and so on in steps of ten
        // up to 86-95, then 96-99, and exactly 100. For example, 75 selects icon70 and 76 selects
        // icon80. Values below 0 or above 100 leave the background unchanged.
        if (countProgress == 0) {
            arl.setBackgroundResource(R.mipmap.icon0);
        } else if (countProgress > 0 && countProgress <= 5) {
            arl.setBackgroundResource(R.mipmap.icon5);
        } else if (countProgress > 5 && countProgress <= 15) {
            arl.setBackgroundResource(R.mipmap.icon10);
        } else if (countProgress > 15 && countProgress <= 25) {
            arl.setBackgroundResource(R.mipmap.icon20);
        } else if (countProgress > 25 && countProgress <= 35) {
            arl.setBackgroundResource(R.mipmap.icon30);
        } else if (countProgress > 35 && countProgress <= 45) {
            arl.setBackgroundResource(R.mipmap.icon40);
        } else if (countProgress > 45 && countProgress <= 55) {
            arl.setBackgroundResource(R.mipmap.icon50);
        } else if (countProgress > 55 && countProgress <= 65) {
            arl.setBackgroundResource(R.mipmap.icon60);
        } else if (countProgress > 65 && countProgress <= 75) {
            arl.setBackgroundResource(R.mipmap.icon70);
        } else if (countProgress > 75 && countProgress <= 85) {
            arl.setBackgroundResource(R.mipmap.icon80);
        } else if (countProgress > 85 && countProgress <= 95) {
            arl.setBackgroundResource(R.mipmap.icon90);
        } else if (countProgress > 95 && countProgress <= 99) {
            arl.setBackgroundResource(R.mipmap.icon95);
        } else if (countProgress == 100) {
            arl.setBackgroundResource(R.mipmap.icon100);
        }
    }

    /**
     * 改变文本大小
     *
     * @param tv_rate
     * @param length
     */
    private void changeTextSize(TextView tv_rate, int length) {
        // The text is split at its first and last '%'. Characters before the first '%' get the
        // large size and each '%' the small size. Sizes are absolute pixels chosen from
        // HomeActivity.mWidth: 720 gives 52/25, exactly 1080 gives 65/35, wider gives 85/45, and
        // any other width gives 52 with 32 for one '%' or 25 for two.
        SpannableString textSpan = new SpannableString(tv_rate.getText().toString().trim());
        int i = tv_rate.getText().toString().indexOf("%");
        int j = tv_rate.getText().toString().lastIndexOf("%");
        // With one '%', e.g. "8.5%" has i = 3 and length 4, so characters 0-3 are large and 3-4
        // small.
        if (i == j) {//单独一个%
            if (((HomeActivity) context).mWidth==720) {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), i, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (((HomeActivity) context).mWidth==1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(65), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(35), i, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (((HomeActivity) context).mWidth>1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(85), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), i, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            // With two or more '%', e.g. "8%+1%" has i = 1 and length 5, giving large 0-1, small
            // 1-2, large 2-4 and small 4-5; the final character always gets the small size.
            if (((HomeActivity) context).mWidth==720) {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), i + 1, length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (((HomeActivity) context).mWidth==1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(65), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(35), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(65), i + 1, length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(35), length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (((HomeActivity) context).mWidth>1080) {
                textSpan.setSpan(new AbsoluteSizeSpan(85), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(85), i + 1, length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(45), length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                textSpan.setSpan(new AbsoluteSizeSpan(52), 0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(52), i + 1, length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textSpan.setSpan(new AbsoluteSizeSpan(25), length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        tv_rate.setText(textSpan);
    }
}
