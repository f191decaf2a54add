/*
 * Binds a list of integral records to list rows. getView inflates item_list_integral for each new
 * row, caches its five TextViews in a ViewHolder stored as the view's tag, and then fills them
 * from the record at that position, turning the record's type code into a label. The list is kept
 * by reference, so changes to it show only after notifyDataSetChanged.
 */
package com.quavelia.ysb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelia.ysb.R;
import com.quavelia.ysb.bean.IntegralBean;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
    private Context mContext;
    private List<IntegralBean.IntegralData.Recordlist> list;
    /**
     * Overwritten with the current record's type on each getView call before the switch reads it,
     * so the initial "3" is never what the switch sees.
     */
    private String type = "3";   //type 0赠送；1添加联盟；2查看店铺；3其它
    public IntegralAdapter(Context context,List<IntegralBean.IntegralData.Recordlist> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IntegralBean.IntegralData.Recordlist getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the records
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_integral, null);
            holder.item_prompt_1 = (TextView) convertView.findViewById(R.id.item_prompt_1);
            holder.item_prompt_2 = (TextView) convertView.findViewById(R.id.item_prompt_2);
            holder.item_prompt_3 = (TextView) convertView.findViewById(R.id.item_prompt_3);
            holder.item_prompt_4 = (TextView) convertView.findViewById(R.id.item_prompt_4);
            holder.item_prompt_5 = (TextView) convertView.findViewById(R.id.item_prompt_5);
            // The tag lets a recycled row skip the five findViewById lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        type = list.get(position).getType();
        // A string switch compares with equals, so a null type throws NullPointerException; any
        // value other than "0", "1" or "2", e.g. "3" or "7", shows the 其它 label.
        switch (type) {
            case "0":
                holder.item_prompt_1.setText("赠送");
                break;
            case "1":
                holder.item_prompt_1.setText("添加联盟");
                break;
            case "2":
                holder.item_prompt_1.setText("查看店铺");
                break;
            default:
                holder.item_prompt_1.setText("其它");
                break;
        }
        holder.item_prompt_2.setText(list.get(position).getAmount());
        holder.item_prompt_3.setText(list.get(position).getRemainder());
        holder.item_prompt_4.setText(list.get(position).getReMark());
        holder.item_prompt_5.setText(list.get(position).getOperateDate());

        return convertView;
    }

    class ViewHolder {
        TextView item_prompt_1;
        TextView item_prompt_2;
        TextView item_prompt_3;
        TextView item_prompt_4;
        TextView item_prompt_5;
    }
}
