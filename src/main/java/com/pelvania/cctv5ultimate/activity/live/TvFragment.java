/*
 * Shows a list of audio live entries fetched from a remote service and opens an entry's link when
 * it is tapped. After the view is created, the click listener is attached and then a POST request
 * is sent. The response JSON fills audiolivelist and a TvLiveAdapter. If the response fails or has
 * no data, the loading image switches to a no-data picture and a toast may be shown. The click
 * handler reads the same audiolivelist by row position, so the list and the adapter must come from
 * one response. getInstance hands out one shared instance.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.TvLiveAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

public class TvFragment extends Fragment{

    private ListView listView;
    private HttpUtils mHttp;
    private ImageView loading;
    private TvLiveAdapter mAdapter;
    /**
     * Holds the array from the last successful response; stays null until then, and item clicks
     * index into it by row position.
     */
    private JSONArray audiolivelist;
    /**
     * Cached instance returned by getInstance; it is created on first call and never cleared here.
     */
    private static TvFragment fragment;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         return inflater.inflate(R.layout.fragment_tv, container, false);
    }
    
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHttp = new HttpUtils(getActivity());
        listView = (ListView)view.findViewById(R.id.listview);
        loading = (ImageView)view.findViewById(R.id.loading);
        // The listener is attached before the request is sent; it reads audiolivelist only when a
        // row is tapped, so it needs no data yet.
        initData();
        reqData();
    }

    public void reqData(){
        // The body is empty; the callback runs later and touches listView and loading, so it needs
        // the views found above.
        mHttp.post("http://api.5club.cctv.cn/mobileinf/rest/oly/audiolivelist", "", new HttpUtils.NetworkListener() {
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data)){
                        JSONObject object = JSONObject.parseObject(data);
                        int succeed = object.getIntValue("succeed");
                        // succeed must equal 1 to show the list; any other value or a missing key
                        // (getIntValue gives 0) takes the no-data branch.
                        if(succeed==1){//有数据
                            loading.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            audiolivelist = object.getJSONArray("audiolivelist");
                            // An empty array leaves the list visible but sets no adapter, so
                            // earlier rows, if any, remain.
                            if(!audiolivelist.isEmpty()){
                                mAdapter = new TvLiveAdapter(getActivity(), audiolivelist);
                                listView.setAdapter(mAdapter);
                            }
                        }else{//无数据
                        	
                            loading.setImageResource(R.mipmap.not_data);
                            String error_desc = object.getString("error_desc");
                            if(!TextUtils.isEmpty(error_desc)){
                                ToastUtil.showToast(getActivity(), error_desc);
                            }
                        }
                    }
                } catch (Exception e) {
                	loading.setImageResource(R.mipmap.not_data);
                    LogUtils.println(data);
                }
            }
            public void onError(int resId) {
            	// On a network failure the no-data picture is set as the background, and a toast
            	// shows the message for resId.
            	loading.setBackgroundResource(R.mipmap.not_data);
                ToastUtil.showToast(getActivity(), resId);
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
	/*
	 * 设置列表点击事件
	 */
	private void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position is used directly as an index into audiolivelist; an entry without a
				// link is ignored.
				JSONObject object = audiolivelist.getJSONObject(position);
				String link = object.getString("link");
				if(!TextUtils.isEmpty(link)){
					Forward.startActivity(link, "", getActivity(), object);
				}
			}
		});
	}
	
	
	/**
	 * Returns the same instance on every call once created.
	 */
	public static TvFragment getInstance(){
		if(fragment==null){
			fragment = new TvFragment();
		}
		return fragment;
	}
}
