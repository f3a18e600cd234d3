/*
 * Lists the phone's contacts, grouped by initial letter, so the user can pick which ones go with
 * the file path given in the "path" extra, and then saves the picks. initView reads the contacts
 * and merges them with the stored contact table in prepareContacts. It then sorts them with
 * PhoneComparator and hands them to ContactAdapter. The side bar moves the list to a letter's
 * section. The confirm button saves the adapter's selection, clears VideoCache, sets
 * AdConfig.contactsChanged and finishes with result 1. A CallSetupDialog is kept only when the
 * permission check fails at creation; it is checked again on resume and before saving.
 */
package com.ly.phone.callscreen.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.adapter.ContactAdapter;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.concrete.AdConfig;
import com.ly.phone.callscreen.concrete.BaseActivity;
import com.ly.phone.callscreen.util.ContactReader;
import com.ly.phone.callscreen.util.DataManager;
import com.ly.phone.callscreen.util.NetworkUtil;
import com.ly.phone.callscreen.util.PhoneComparator;
import com.ly.phone.callscreen.util.PinyinConverter;
import com.ly.phone.callscreen.util.ToastUtil;
import com.ly.phone.callscreen.util.VideoCache;
import com.ly.phone.callscreen.widget.CallSetupDialog;
import com.ly.phone.callscreen.widget.CustomLoadingView;
import com.ly.phone.callscreen.widget.LySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LyPersonActivity extends BaseActivity {
    private ContactAdapter adapter;
    /**
     * Compared with each stored contact's path to decide which rows start checked, and passed to
     * the adapter.
     */
    private String filePath;
    private CustomLoadingView loadingView;
    private ListView listView;
    private PinyinConverter pinyinConverter;
    private TextView confirmView;
    /**
     * Stays null when NetworkUtil.checkPermission passes in onCreate. A null dialog lets
     * onConfirmClick save without any further check.
     */
    private CallSetupDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ly_person);
        if (!NetworkUtil.checkPermission(this)) {
            this.permissionDialog = new CallSetupDialog(this);
        }
    }

    @Override
    public void initView() {
        setTitleBar(getResources().getString(R.string.ly_select_contacts));
        this.filePath = getIntent().getStringExtra("path");
        getIntent().getBooleanExtra("IS_LOCAL", false);
        getIntent().getIntExtra("TYPE", -1);
        getIntent().getStringExtra("VIDEO_URL");
        this.pinyinConverter = PinyinConverter.getInstance();
        PhoneComparator comparator = new PhoneComparator();
        LySideBar indexBar = (LySideBar) findViewById(R.id.view_sidrbar);
        TextView letterIndicator = (TextView) findViewById(R.id.tv_letter);
        this.confirmView = (TextView) findViewById(R.id.tv_set);
        indexBar.setTextView(letterIndicator);
        indexBar.setOnTouchingLetterChangedListener(letter -> scrollToSection(letter));
        this.loadingView = (CustomLoadingView) findViewById(R.id.view_loading);
        this.listView = (ListView) findViewById(R.id.lv_person);
        // A failure while reading or preparing contacts is only logged. The list then has no
        // adapter, and the confirm and index handlers act as with no contacts.
        try {
            // Section letters are set inside prepareContacts before the sort, so PhoneComparator
            // can use them.
            List<PhoneDto> contacts = prepareContacts(new ContactReader(context).readContacts());
            Collections.sort(contacts, comparator);
            this.adapter = new ContactAdapter(this, contacts, this.filePath);
            this.listView.setAdapter(this.adapter);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Merges the phone's contacts with the stored ones (storing new numbers) and
     * builds the sorted display list with the first pinyin letter as section.
     */
    private List<PhoneDto> prepareContacts(List<PhoneDto> phones) {
        this.loadingView.setVisibility(View.VISIBLE);
        // The stored list is read before any insert below, so contacts inserted in this call never
        // take part in the matching.
        List<PhoneDto> cached = DataManager.getInstance().getContactDao().queryAll();
        List<PhoneDto> contacts = new ArrayList<>();
        // On an empty table every phone contact is inserted in one batch. cached is still the
        // empty list read before the insert, so the inner loop never runs and no single inserts
        // follow.
        if (cached.size() == 0) {
            DataManager.getInstance().getContactDao().insertAll(phones);
        }
        for (int i = 0; i < phones.size(); i++) {
            int j = 0;
            // Linear search of the stored contacts by phone number, stopping at the first match. A
            // match whose stored path equals filePath marks the contact checked; any other match
            // takes the stored path and leaves it unchecked. A number found nowhere is inserted
            // once the last entry is reached, e.g. with cached [A, B] and phone C: j=0 misses, j=1
            // is the last entry so C is inserted, and j=2 ends the loop.
            while (j < cached.size()) {
                if (TextUtils.equals(cached.get(j).getTelPhone(), phones.get(i).getTelPhone())) {
                    if (TextUtils.equals(cached.get(j).getLoacPath(), this.filePath)) {
                        phones.get(i).setChecked(true);
                        phones.get(i).setLoacPath(this.filePath);
                    } else {
                        phones.get(i).setLoacPath(cached.get(j).getLoacPath());
                        phones.get(i).setChecked(false);
                    }
                    break;
                } else if (j == cached.size() - 1) {
                    DataManager.getInstance().getContactDao().insert(phones.get(i));
                    j++;
                } else {
                    j++;
                }
            }
            // Each row is a new PhoneDto, and a null path becomes "" so the adapter never sees
            // null.
            PhoneDto info = new PhoneDto();
            info.setName(phones.get(i).getName());
            info.setTelPhone(phones.get(i).getTelPhone());
            info.setId(phones.get(i).getId());
            info.setLoacPath(phones.get(i).getLoacPath() == null ? "" : phones.get(i).getLoacPath());
            info.setChecked(phones.get(i).isChecked());
            // "#" is the default section. It is replaced only when the name's pinyin starts with a
            // letter A–Z, e.g. pinyin "zhang" gives "Z" and "1abc" keeps "#".
            info.setSortLetters("#");
            if (!TextUtils.isEmpty(phones.get(i).getName())) {
                String letter = this.pinyinConverter.toPinyin(phones.get(i).getName()).substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]")) {
                    info.setSortLetters(letter.toUpperCase());
                }
            }
            contacts.add(info);
        }
        // The loading view is shown at the start and hidden here, within the same call.
        this.loadingView.stopAnimation();
        this.loadingView.setVisibility(View.GONE);
        return contacts;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener(View source) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkPermission is called again only while the dialog is showing.
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.checkPermission();
        }
    }

    @Override
    protected void bindListeners() {
        this.confirmView.setOnClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        // A failed permission check ends the click with no save and no toast.
        if (this.permissionDialog == null || this.permissionDialog.checkPermission()) {
            // A null selection, including the case where no adapter was set, shows a toast instead
            // of saving.
            List<PhoneDto> selected = this.adapter == null ? null : this.adapter.getSelected();
            if (selected != null) {
                DataManager.getInstance().getContactDao().saveAll(selected);
                VideoCache.clear();
                AdConfig.contactsChanged = true;
                // The result code is set before finish so the calling activity receives 1.
                setResult(1);
                finish();
                return;
            }
            ToastUtil.show(context, getResources().getString(R.string.ly_select_contacts));
        }
    }

    private void scrollToSection(String section) {
        // Only the first character is used. -1 means no section for it (or no contacts were read),
        // and the list stays put.
        int position = this.adapter == null ? -1 : this.adapter.getPositionForSection(section.charAt(0));
        if (position != -1) {
            this.listView.setSelection(position);
        }
    }
}
