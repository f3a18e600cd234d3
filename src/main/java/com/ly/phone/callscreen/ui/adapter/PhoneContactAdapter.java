/*
 * Binds a list of PhoneDto contacts to checkable rows grouped under letter headers, acting as a
 * SectionIndexer over the first character of each contact's sort letters. Each row shows the name,
 * a checkbox mirroring the contact's checked flag, and a header only when it is the first row of
 * its letter group. Checking a row writes the adapter's selectedPath into the contact, and
 * unchecking may clear it again as onCheckChanged decides; a tap anywhere on the row toggles the
 * box. Changes are written straight into the contacts list that getContacts hands back.
 */
package com.ly.phone.callscreen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.AdCallTracker;
import com.ly.phone.callscreen.bean.PhoneDto;

import java.util.List;

public class PhoneContactAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<PhoneDto> contacts;
    /**
     * Path written into contacts when they are checked, taken from the constructor's allPath
     * argument.
     */
    private String selectedPath;

    public PhoneContactAdapter(Context context, List<PhoneDto> contacts, String allPath) {
        this.context = context;
        this.contacts = contacts;
        this.selectedPath = allPath;
    }

    public List<PhoneDto> getContacts() {
        return contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneDto contact = contacts.get(position);
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person, null);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.suspendView = convertView.findViewById(R.id.tv_suspend);
            holder.checkBox = convertView.findViewById(R.id.view_check);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }
        // Headers appear only on a group's first row: with sort letters A, A, B, rows 0 and 1 both
        // map to section 'A', getPositionForSection('A') returns 0, so only rows 0 and 2 show a
        // header.
        int section = getSectionForPosition(position);
        int firstPosition = getPositionForSection(section);
        if(position == firstPosition){
            holder.suspendView.setVisibility(View.VISIBLE);
            holder.suspendView.setText(contact.getSortLetters());
        } else {
            holder.suspendView.setVisibility(View.GONE);
        }
        final CheckBox checkBox = holder.checkBox;
        // The listener is replaced before setChecked so that, on a recycled view, the change fired
        // by setChecked updates this contact rather than the one bound before.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isCheck)-> onCheckChanged(contact, buttonView, isCheck));
        holder.checkBox.setChecked(contact.isChecked());
        // A tap on the row toggles the box, which in turn fires onCheckChanged.
        convertView.setOnClickListener(v -> toggleBox(checkBox, v));
        holder.titleView.setText(contact.getName());
        return convertView;
    }

    private void onCheckChanged(PhoneDto item, CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            item.setChecked(isChecked);
            item.setLoacPath(selectedPath);
        } else {
            // On uncheck, the path is cleared only if the contact still holds this adapter's
            // selectedPath and that path differs from the stored all_path preference; otherwise
            // the contact keeps its path.
            String allPath = AdCallTracker.getStringOrDefault(context, "all_path", "");
            item.setChecked(isChecked);
            if(selectedPath!=null&&item.getLoacPath()!=null&&null!=allPath && selectedPath.equals(item.getLoacPath())){
                if(!selectedPath.equals(allPath))
                    item.setLoacPath("");
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first contact whose uppercased first sort letter equals the section
        // code; returns -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section code is the raw first character of the sort letters, without uppercasing.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static void toggleBox(CheckBox checkBox, View v) {
        checkBox.toggle();
    }

    static final class ContactViewHolder {
        TextView titleView;
        TextView suspendView;
        CheckBox checkBox;
    }
}
