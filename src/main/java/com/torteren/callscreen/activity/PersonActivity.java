/*
 * Lets the user choose contacts for the video path passed in the "path" extra. initData loads the
 * phone's contacts, merges them with stored rows through mergeContacts, sorts them by initial
 * letter, and links a side bar that jumps to a letter. Confirming saves the selected rows, runs
 * ContactSync, sets AppState.rateFlag and finishes with result 1. When permissions were missing at
 * creation, a PermissionRequest checks them again on resume and before confirming.
 */
package com.torteren.callscreen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.torteren.callscreen.bean.PhoneDto;
import com.torteren.callscreen.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import base.AppState;
import base.BaseActivity;

import util.ContactLoader;
import util.DbManager;
import util.ContactSync;
import util.DbHelper;
import util.MessageUtils;
import util.PinyinHelper;
import util.PinyinComparator;
import util.PermissionUtils;

import ui.PermissionRequest;

import adapter.ContactAdapter;

public class PersonActivity extends BaseActivity {

    private ListView listView;
    private TextView selectButton;
    private ContactAdapter contactAdapter;
    private PinyinHelper pinyinHelper;

    /**
     * Created only when permissions were missing in onCreate; null means no later check is made.
     */
    private PermissionRequest permissionChecker;
    /**
     * Video path from the intent. Contacts whose stored path equals it start out checked.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person);
        if (!PermissionUtils.check(this)) {
            permissionChecker = new PermissionRequest(this);
        }
    }

    // Marks contacts already bound to the current video, stores new ones and builds the sortable list.
    private List<PhoneDto> mergeContacts(List<PhoneDto> data) {
        // The database is opened here and closed just before the list is returned.
        DbHelper.open(this);
        List<PhoneDto> resultList = new ArrayList<>();
        List<PhoneDto> phoneDtoList = DbManager.getInstance().getDao().queryAll();
        // With an empty table, every loaded contact is inserted at once, and the loop below then
        // finds no stored rows to compare.
        if (phoneDtoList.size()==0){
            DbManager.getInstance().getDao().insertAll(data);
        }
        // For each loaded contact, the stored rows are scanned for the same number. The first
        // match gives the contact the stored path and checks it only if that path equals filePath.
        // Reaching the last row with no match inserts the contact. Example with stored rows 111
        // (path A) and 222 (path B) and filePath A: 111 is checked with path A, 222 keeps path B
        // unchecked, and 333 is inserted.
        for (int j = 0; j < data.size(); j++) {
            for (int i = 0; i < phoneDtoList.size(); i++) {
                boolean flag = TextUtils.equals(phoneDtoList.get(i).getTelPhone(), data.get(j).getTelPhone());
                if (flag) {
                    boolean path = TextUtils.equals(phoneDtoList.get(i).getLoacPath(), filePath);
                    if (path){
                        data.get(j).setChecked(true);
                        data.get(j).setLoacPath(filePath);
                    }else {
                        data.get(j).setLoacPath(phoneDtoList.get(i).getLoacPath());
                        data.get(j).setChecked(false);
                    }
                    break;
                } else {
                    if (i==phoneDtoList.size()-1){
                        DbManager.getInstance().getDao().insert(data.get(j));
                    }
                }
            }
            // A new object is built for the returned list, and a null path becomes an empty
            // string.
            PhoneDto phoneDto = new PhoneDto();
            phoneDto.setName(data.get(j).getName());
            phoneDto.setTelPhone(data.get(j).getTelPhone());
            phoneDto.setId(data.get(j).getId());
            phoneDto.setLoacPath(data.get(j).getLoacPath() == null ? "" : data.get(j).getLoacPath());
            phoneDto.setChecked(data.get(j).isChecked());
            // The sort key defaults to "#". It becomes the uppercase first letter of the name's
            // pinyin only when that letter is A to Z, so pinyin starting with "z" sorts under Z
            // and pinyin starting with a digit sorts under #.
            String pinyin = "#";
            phoneDto.setSortLetters(pinyin);
            if (!TextUtils.isEmpty(data.get(j).getName())) {
                pinyin = pinyinHelper.toPinyin(data.get(j).getName()).substring(0, 1);
                pinyin = pinyin.toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    phoneDto.setSortLetters(pinyin.toUpperCase());
                }
            }
            resultList.add(phoneDto);
        }
        DbHelper.close();
        return resultList;
    }

    private void confirmSelection(View v) {
        // While permissions are still missing, checkPermission is asked again and nothing is
        // saved.
        if (permissionChecker != null&&!permissionChecker.checkPermission()) return;
        List<PhoneDto> checked = contactAdapter == null ? null : contactAdapter.getSelected();
        // A null selection means nothing was chosen (or no contacts were read), so the activity
        // stays open and shows a prompt.
        if (checked != null) {
            DbManager.getInstance().getDao().saveChecked(checked);

            ContactSync.sync();
            AppState.rateFlag = true;

            // The caller receives result code 1 only on this path, after a selection has been
            // saved.
            setResult(1);
            finish();
        } else {
            MessageUtils.show(context, getResources().getString(R.string.ly_select_contacts));
        }
    }

    private void scrollToSection(String s) {
        // Only the first character of the side bar's letter is used for the lookup.
        int position = contactAdapter == null ? -1 : contactAdapter.getPositionForSection(s.charAt(0));
        // -1 means no contact starts with that letter (or none were read), so the list does not
        // move.
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @Override
    protected void bindListeners() {
        selectButton.setOnClickListener(this::confirmSelection);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initData() {
        setTitleBar(getResources().getString(R.string.ly_select_contacts));
        // Must be read before mergeContacts runs, since it compares stored paths with this value.
        filePath = getIntent().getStringExtra("path");
        getIntent().getBooleanExtra("IS_LOCAL", false);
        getIntent().getIntExtra("TYPE", -1);
        getIntent().getStringExtra("VIDEO_URL");
        pinyinHelper = PinyinHelper.getInstance();
        PinyinComparator pinyinComparator = new PinyinComparator();

        SideBar sidrbar = (SideBar) findViewById(R.id.view_sidrbar);
        TextView letter = (TextView) findViewById(R.id.tv_letter);
        selectButton = (TextView) findViewById(R.id.tv_set);
        sidrbar.setTextView(letter);
        sidrbar.setOnTouchingLetterChangedListener(this::scrollToSection);
        listView = (ListView) findViewById(R.id.lv_person);
        // If loading fails, the list keeps no adapter, and confirmSelection and scrollToSection
        // then act as with no contacts.
        try {
            ContactLoader contactLoader = new ContactLoader(context);

            List<PhoneDto> data = contactLoader.loadContacts();
            List<PhoneDto> contacts = mergeContacts(data);
            // Sorting follows the merge, so the sort letters set in mergeContacts decide the
            // order.
            Collections.sort(contacts, pinyinComparator);
            this.contactAdapter = new ContactAdapter(this, contacts,filePath);
            listView.setAdapter(this.contactAdapter);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs again only when a request is pending, repeating the check that was
        // started earlier.
        if (permissionChecker != null&&permissionChecker.hasPending()) {
            permissionChecker.checkPermission();
        }
    }
}
