/*
 * Renders operation records in a list. getView inflates item_list_record for fresh rows and stores
 * its nine TextViews in a ViewHolder kept as the view's tag. On every call it fills them from the
 * record at that position, turning the numeric operation type into a Chinese label. The list is
 * held by reference, so changes to it show only after the adapter is told to refresh.
 */
package com.quavelia.ysb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelia.ysb.R;
import com.quavelia.ysb.bean.Operatingrecord;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied; getCount, getItem and getView all read this same list.
     */
    private List<Operatingrecord.RecordData.Operationlist> list;

    public RecordAdapter(Context context, List<Operatingrecord.RecordData.Operationlist> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Operatingrecord.RecordData.Operationlist getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_record, null);
            holder.item_prompt_1 = (TextView) convertView.findViewById(R.id.item_prompt_1);
            holder.item_prompt_2 = (TextView) convertView.findViewById(R.id.item_prompt_2);
            holder.item_prompt_3 = (TextView) convertView.findViewById(R.id.item_prompt_3);
            holder.item_prompt_4 = (TextView) convertView.findViewById(R.id.item_prompt_4);
            holder.item_prompt_5 = (TextView) convertView.findViewById(R.id.item_prompt_5);
            holder.item_prompt_6 = (TextView) convertView.findViewById(R.id.item_prompt_6);
            holder.item_prompt_7 = (TextView) convertView.findViewById(R.id.item_prompt_7);
            holder.item_prompt_8 = (TextView) convertView.findViewById(R.id.item_prompt_8);
            holder.item_prompt_9 = (TextView) convertView.findViewById(R.id.item_prompt_9);
            // Tagging the holder lets recycled rows reuse the nine lookups instead of repeating
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_prompt_1.setText(list.get(position).getOperationDate());
        // Shows the goods ID without its first six characters, e.g. a 10-character ID keeps its
        // last 4. An ID shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException, and a null ID throws NullPointerException.
        holder.item_prompt_2.setText(list.get(position).getGoodsID().substring(6));
        holder.item_prompt_3.setText(list.get(position).getOperationPerson());
        // Integer.valueOf converts the operation type and the result is unboxed to int for the
        // switch; a text value that is not a number throws NumberFormatException before any label
        // is set.
        int type = Integer.valueOf(list.get(position).getOperationType());
        // Types 0 to 7 map to lend, sell, return, transfer, cancel, restore, delete and sales
        // return; any other value matches no case, so this call does not set item_prompt_4.
        switch (type){
            case 0:
                holder.item_prompt_4.setText("借出");
                break;
            case 1:
                holder.item_prompt_4.setText("出售");
                break;
            case 2:
                holder.item_prompt_4.setText("退还");
                break;
            case 3:
                holder.item_prompt_4.setText("调拨");
                break;
            case 4:
                holder.item_prompt_4.setText("注销");
                break;
            case 5:
                holder.item_prompt_4.setText("恢复");
                break;
            case 6:
                holder.item_prompt_4.setText("删除");
                break;
            case 7:
                holder.item_prompt_4.setText("退货");
                break;
        }
        // The last five columns take the operation object, that object's phone, the two operation
        // parameters and the remark, in item_prompt_5 through item_prompt_9 order.
        holder.item_prompt_5.setText(list.get(position).getOperationObject());
        holder.item_prompt_6.setText(list.get(position).getOperationObjectPhone());
        holder.item_prompt_7.setText(list.get(position).getOperationParam1());
        holder.item_prompt_8.setText(list.get(position).getOperationParam2());
        holder.item_prompt_9.setText(list.get(position).getRemark());

        return convertView;
    }

    class ViewHolder {
        TextView item_prompt_1;
        TextView item_prompt_2;
        TextView item_prompt_3;
        TextView item_prompt_4;
        TextView item_prompt_5;
        TextView item_prompt_6;
        TextView item_prompt_7;
        TextView item_prompt_8;
        TextView item_prompt_9;
    }
}
