/*
 * Lists the phone's contacts so the user can assign the video path given in the "path" extra, and
 * saves the choice. Contacts are read and merged with the stored contact table by sortContacts.
 * Each one gets a sort letter, and the list is sorted and shown with a letter sidebar for jumping.
 * Confirming saves the adapter's list, caches the contacts and sets AppConfig.themeApplied. A
 * PermissionGuide exists only when permissions were missing at creation, and it gates the confirm
 * button.
 */
package com.ly.phone.callscreen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.BaseActivity;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.ui.adapter.PhoneContactAdapter;
import com.ly.phone.callscreen.util.LoadingHolder;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.DeviceUtil;
import com.ly.phone.callscreen.util.PhoneContactComparator;
import com.ly.phone.callscreen.util.PhoneContactReader;
import com.ly.phone.callscreen.util.PinyinHelper;
import com.ly.phone.callscreen.util.ToastUtils;
import com.ly.phone.callscreen.util.VideoCacheUtil;
import com.ly.phone.callscreen.widget.PermissionGuide;
import com.ly.phone.callscreen.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonActivity extends BaseActivity {

    private TextView setButton;
    /**
     * Path from the "path" extra; contacts whose stored path equals it start out checked.
     */
    private String sourcePath;
    private PinyinHelper pinyinHelper;
    private PhoneContactAdapter contactAdapter;
    private ListView listView;
    private PermissionGuide permissionDialog;

    @Override
    public void initToolbar() {

    }

    /**
     * Merges contacts with stored rows by phone number. The stored row's path decides the checked
     * state, and unmatched contacts are inserted. Each result is a fresh copy whose sort letter is
     * the first letter of the converted name when it is A–Z, or "#" otherwise.
     */
    private List<PhoneDto> sortContacts(List<PhoneDto> source){
        LoadingHolder.showLoading(PersonActivity.this);
        List<PhoneDto> oldList = DataManager.getInstance().getPhoneDao().loadAll();
        List<PhoneDto> destList = new ArrayList<>();
        // An empty table gets the whole list at once; the inner loop then never runs, so no
        // contact is marked checked.
        if(oldList.size() == 0){
            DataManager.getInstance().getPhoneDao().insertAll(source);
        }
        for(int i=0; i<source.size(); i++){
            for(int j=0; j<oldList.size(); j++){
                if(!TextUtils.equals(oldList.get(j).getTelPhone(), source.get(i).getTelPhone())){
                    // Inserted only after the last stored row has failed to match, so a contact is
                    // added at most once per call.
                    if(j == oldList.size() - 1){
                        DataManager.getInstance().getPhoneDao().insert(source.get(i));
                    }
                    continue;
                }
                // Match found: the contact is checked only if its stored path is the one being
                // assigned; otherwise it keeps its stored path, unchecked.
                if(TextUtils.equals(oldList.get(j).getLoacPath(), sourcePath)){
                    source.get(i).setChecked(true);
                    source.get(i).setLoacPath(sourcePath);
                }else {
                    source.get(i).setLoacPath(oldList.get(j).getLoacPath());
                    source.get(i).setChecked(false);
                }
                break;
            }
            PhoneDto dto = new PhoneDto();
            dto.setName(source.get(i).getName());
            dto.setTelPhone(source.get(i).getTelPhone());
            dto.setId(source.get(i).getId());
            // A null path becomes "", so later comparisons and saves never see null.
            dto.setLoacPath(source.get(i).getLoacPath() == null ? "" : source.get(i).getLoacPath());
            dto.setChecked(source.get(i).isChecked());
            dto.setSortLetters("#");

            if(!TextUtils.isEmpty(source.get(i).getName())){
                String pinyin = pinyinHelper.toPinyin(source.get(i).getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if(sortString.matches("[A-Z]")){
                    dto.setSortLetters(sortString.toUpperCase());
                }
            }
            destList.add(dto);
        }
        LoadingHolder.dismissLoading();
        return destList;
    }

    private void onConfirmClick(View v){
        // While a permission guide exists and permissions are still missing, confirming does
        // nothing.
        if(permissionDialog != null && !permissionDialog.checkPermissions()) return;

        // No adapter when reading the contacts failed: nothing to save, as with no list.
        List<PhoneDto> sources = contactAdapter == null ? null : contactAdapter.getContacts();
        if(sources != null){
            // Saved before caching, so cacheContacts works on the updated table.
            DataManager.getInstance().getPhoneDao().saveAll(sources);
            VideoCacheUtil.cacheContacts();
            // Raises the shared themeApplied flag, which MainActivity's onResume reads and clears.
            // Result code 1 reports a save.
            AppConfig.themeApplied = true;
            setResult(1);
            finish();
        }else {
            ToastUtils.showShortToast(context, getResources().getString(R.string.ly_select_contacts));
        }
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initViews() {
        showTitle(getResources().getString(R.string.ly_select_contacts));

        Intent intent = getIntent();
        sourcePath = intent.getStringExtra("path");
        boolean isLocal = intent.getBooleanExtra("IS_LOCAL", false);
        int type = intent.getIntExtra("TYPE", -1);
        String url = intent.getStringExtra("VIDEO_URL");

        pinyinHelper = PinyinHelper.getInstance();
        PhoneContactComparator comparator = new PhoneContactComparator();
        SideBar sidebar = (SideBar) findViewById(R.id.view_sidrbar);
        TextView selectDesc = (TextView) findViewById(R.id.tv_letter);
        setButton = (TextView) this.findViewById(R.id.tv_set);
        sidebar.setTextView(selectDesc);

        sidebar.setOnTouchingLetterChangedListener((String s)->{ scrollToLetter(s); });

        listView = (ListView) this.findViewById(R.id.lv_person);
        try {
            PhoneContactReader contactReader = new PhoneContactReader(this.context);
            List<PhoneDto> sourceDateList = contactReader.readPhoneContacts();
            sourceDateList = sortContacts(sourceDateList);
            // Sorted after sortContacts because the comparator needs the sort letters that
            // sortContacts assigns.
            Collections.sort(sourceDateList, comparator);
            contactAdapter = new PhoneContactAdapter(this, sourceDateList, sourcePath);
            listView.setAdapter(contactAdapter);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

    }

    private void scrollToLetter(String s){
        // -1 means no contact sits under that letter (or none was read), and the list stays where it is.
        int position = contactAdapter == null ? -1 : contactAdapter.getPositionForSection(s.charAt(0));
        if(position != -1){
            listView.setSelection(position);
        }
    }

    @Override
    protected void initData() {
        setButton.setOnClickListener(v->{
            onConfirmClick(v);
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Checks again on return, for example from system settings, but only while the guide is
        // still open.
        if(permissionDialog != null && permissionDialog.isDialogShowing()){
            permissionDialog.checkPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // A null permissionDialog therefore means all permissions were granted at creation.
        if (!DeviceUtil.hasAllPermissions(PersonActivity.this)) {
            permissionDialog = new PermissionGuide(PersonActivity.this);
        }
    }
}
