/*
 * Shows the discover page as five tappable tiles, each routed by its view id in onClick. Two tiles
 * open the same league-goods screen and tell it which content to show through the "from" extra.
 * One opens the goods shop, and the remaining two only show a toast from a string resource.
 */
package com.quavelia.ysb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 发现界面
 *
 */
public class FragmentDiscover extends Fragment implements View.OnClickListener {

    /**
     * The rows are kept as fields so initView can attach this fragment to each of them as their
     * shared click listener.
     */
    private RelativeLayout cht_goods, news, fenlei, jingping, tejia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        cht_goods = (RelativeLayout) v.findViewById(R.id.cht_goods);
        fenlei = (RelativeLayout) v.findViewById(R.id.fenlei);
        news = (RelativeLayout) v.findViewById(R.id.news);
        jingping = (RelativeLayout) v.findViewById(R.id.jingpin);
        tejia = (RelativeLayout) v.findViewById(R.id.tejia);
        cht_goods.setOnClickListener(this);
        fenlei.setOnClickListener(this);
        news.setOnClickListener(this);
        jingping.setOnClickListener(this);
        tejia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cht_goods:
                // The "from" value, "cht_goods" here and "news" below, is the only thing that
                // differs between the two ActivityLeagueGoods launches.
                Intent leagueIntent = new Intent(getActivity(), ActivityLeagueGoods.class);
                leagueIntent.putExtra("from", "cht_goods");
                getActivity().startActivity(leagueIntent);
                break;
            case R.id.fenlei:
                Intent goodsShopIntent = new Intent(getActivity(), GoodsShop.class);
                getActivity().startActivity(goodsShopIntent);
                break;
            case R.id.news:
                Intent newsIntent = new Intent(getActivity(), ActivityLeagueGoods.class);
                newsIntent.putExtra("from", "news");
                getActivity().startActivity(newsIntent);
                break;
            case R.id.jingpin:
                // Tiles without a screen of their own show the same short toast and start nothing.
                Toast.makeText(getActivity(), R.string.tips_jingqingqidai, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tejia:
                Toast.makeText(getActivity(), R.string.tips_jingqingqidai, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

}
