/*
 * Fills a grid with one image cell per borrower document and loads each picture with Picasso from
 * the pic's imageName. Cells are recycled, so each bind either starts a new load into the cell's
 * ImageView or cancels and clears it.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.InvestPic;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 借款人资料图片网格，点击由调用者打开大图。
 */
public class DetailFileAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InvestPic> images;

    public DetailFileAdapter(Context context, List<InvestPic> images) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so the layout params on the item layout's root
            // are not applied by the grid.
            convertView = inflater.inflate(R.layout.item_detail_file, null);
        }
        ImageView iv_file = (ImageView) convertView.findViewById(R.id.iv_file);
        InvestPic pic = images.get(position);
        // imageName 即图片地址，与大图页 PicFileShowActivity 相同
        String url = pic.getImageName();
        // An empty or null address goes to the else branch, so Picasso is never asked to load an
        // empty path.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(iv_file);
        } else {
            // A recycled cell may still have a request pending from its previous position.
            // Cancelling it stops that picture from arriving later in this cell, and clearing the
            // drawable removes the old image.
            Picasso.with(context).cancelRequest(iv_file);
            iv_file.setImageDrawable(null);
        }
        return convertView;
    }
}
