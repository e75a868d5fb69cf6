/*
 * Holds a list of MainImages read from the JSON key images. The static parse method reads
 * responseInfo.result with Gson and returns null on malformed JSON.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class MainImagesEntity extends BaseEntity {
   private List<MainImages> images;

    public List<MainImages> getImages() {
        return images;
    }

    public void setImages(List<MainImages> images) {
        this.images = images;
    }

    /**
     * JsonSyntaxException is logged and becomes a null return, so the caller decides what to do
     * when parsing fails.
     */
    public static MainImagesEntity parse(ResponseInfo responseInfo) {
        try {

            // 使用gson解析代码
            Gson gson = new Gson();
            MainImagesEntity resultData = gson.fromJson(
                    responseInfo.result.toString(), MainImagesEntity.class);
            return resultData;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
	/**
	 * Labels the list as imageUrls even though the field is images. It also appends the response
	 * code and description inherited from BaseEntity.
	 */
	@Override
	public String toString() {
		return "MainImagesEntity [imageUrls=" + images + ", getRespCode()="
				+ getRespCode() + ", getRespDesc()=" + getRespDesc() + "]";
	}
}
