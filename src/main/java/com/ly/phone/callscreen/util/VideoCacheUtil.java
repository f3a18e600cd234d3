/*
 * Keeps stored data in step with user choices through DataManager. cacheContacts saves the stored
 * contacts as JSON under key path_video. selectResource and unlockResource edit the resource rows
 * and write the whole table back.
 */
package com.ly.phone.callscreen.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ly.phone.callscreen.base.CallApplication;
import com.ly.phone.callscreen.bean.PeopleBean;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.bean.ResourceEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheUtil {

    public static void cacheContacts() {
        PeopleBean peopleBean = new PeopleBean();
        List<PhoneDto> dtoList = DataManager.getInstance().getPhoneDao().loadAll();
        // The cast requires loadAll to return an ArrayList, which is the type PeopleBean takes.
        ArrayList<PhoneDto> arrayList = (ArrayList<PhoneDto>) dtoList;
        peopleBean.setPhoneDtos(arrayList);
        Gson gson = new Gson();
        String content = gson.toJson(peopleBean);
        AdCallTracker.putString(CallApplication.getAppContext(), "path_video", content);
    }

    public static void selectResource(String res_video_url) {
        List<ResourceEntity> resourceEntities = DataManager.getInstance().getResourceDao().loadAll();
        for (ResourceEntity entity : resourceEntities) {
            // TextUtils.equals handles null, so a null url selects rows whose url is null.
            // Example: with three rows and one match, one row becomes true and two become false.
            if (TextUtils.equals(entity.getResource_video_url(), res_video_url)) {
                entity.setSetting(true);
            } else {
                entity.setSetting(false);
            }
        }
        // Written back by clearing the table, then inserting the edited list in one transaction.
        DataManager.getInstance().getResourceDao().deleteAll();
        DataManager.getInstance().getResourceDao().insertAll(resourceEntities);
    }

    public static void unlockResource(String res_video_url) {
        List<ResourceEntity> resourceEntities = DataManager.getInstance().getResourceDao().loadAll();
        for (ResourceEntity entity : resourceEntities) {
            if (TextUtils.equals(entity.getResource_video_url(), res_video_url)) {
                // Rows that do not match keep their lock value.
                entity.setIs_lock("0");
            }
        }

        DataManager.getInstance().getResourceDao().deleteAll();
        DataManager.getInstance().getResourceDao().insertAll(resourceEntities);
    }
}
