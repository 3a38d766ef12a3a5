/*
 * Shows a pull-to-refresh news list whose pages come from the address list of the first title bean
 * passed in through the fragment arguments. onCreateView first fills the list from a cached XML
 * file for the first address, if one exists, and then starts GetDataAsyncTasksk to download and
 * reparse that page. Pull-to-refresh repeats that download on a plain thread, and pull-up fetches
 * the next address chosen by pageIndex and appends its items. Worker threads report back through
 * handler: arg1 1 rebinds the adapter to contentBeansList and arg1 2 shows msg.obj as a toast.
 */
package com.garvavia.any.shaoyang.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.AffairAdapter;
import com.garvavia.any.shaoyang.view.shaoyang.ShowDetialActivity;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description： 要闻的fragment
 */
public class News_HotspotFragment extends Fragment {
    private Context context;
    /**
     * Replaced in onCreateView by the list read back from the arguments; only element 0 and its
     * address list are ever used.
     */
    private List<ListTitleBean> titleBeansList = new ArrayList<ListTitleBean>();
    private XListView contentListView;
    /**
     * Shared between threads: background parses assign a new list to this field, and load-more
     * appends to it on the main thread. The adapter is pointed at the current reference whenever
     * an arg1 1 message arrives.
     */
    private List<ContentBean> contentBeansList = new ArrayList<ContentBean>();
    private AffairAdapter adapter;// 要闻的适配器
    private ContentParser contentParser = new ContentParser();
    /**
     * Index into the first title's address list of the last page loaded; 0 is the page fetched on
     * creation and after a successful refresh.
     */
    private int pageIndex;
    /**
     * path is the full URL of page 0 and stays null when there is nothing to load; path2 holds the
     * URL of the page that load-more is fetching.
     */
    private String path, path2;

    /**
     * Stores the list in the arguments bundle under INEED so that onCreateView reads it from there
     * rather than from the field; the cast requires the caller to pass a serializable list.
     */
    public News_HotspotFragment(List<ListTitleBean> titledatabeans) {
        this.titleBeansList = titledatabeans;
        Bundle arguments = new Bundle();
        arguments.putSerializable("INEED", (Serializable) titledatabeans);
        setArguments(arguments);
    }

    /**
     * Passes an empty list, which leaves path null so nothing is read or downloaded.
     */
    public News_HotspotFragment() {
        this(new ArrayList<ListTitleBean>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = inflater.getContext();
        View view = inflater.inflate(R.layout.news_item, null);
        titleBeansList = (List<ListTitleBean>) getArguments().getSerializable("INEED");
        // If the title list or the first address list is empty, path stays null: there is no
        // cache to read and no first page to download.
        if (titleBeansList.size() > 0) {
            if (titleBeansList.get(0).getAddress().size() != 0) {
                // The cache file is named by the decimal hashCode of this full URL, and every
                // later read of this page rebuilds the name the same way.
                path = "http://3g.newsportal.example"
                        + titleBeansList.get(0).getAddress().get(0).trim();
                String pathdir = Environment.getExternalStorageDirectory()
                        + "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
                File file = new File(pathdir);
                // A missing or unparsable cache leaves contentBeansList as the empty list, so the
                // adapter starts empty until the download finishes.
                if (file.exists()) {
                    try {
                        contentBeansList = contentParser.parserXml(pathdir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        contentListView = (XListView) view.findViewById(R.id.content_listview);
        // The adapter receives the current list reference; later parses replace the field, which
        // is why handler calls setList before notifying.
        adapter = new AffairAdapter(inflater.getContext(), contentBeansList);
        contentListView.setAdapter(adapter);
        contentListView.setPullLoadEnable(true);
        contentListView.setPullRefreshEnable(true);
        contentListView.setOnItemClickListener(itemClickListener);
        contentListView.setXListViewListener(listViewListener);
        // Cached items are shown first and are then replaced from the network in the background.
        if (path != null) {
            new GetDataAsyncTasksk().execute(path);
        }
        return view;
    }

    /**
     * @Description: 里面的listView的点击事件，点击item跳到详情页面
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // The click position minus one indexes contentBeansList, so list position 1 opens item
            // 0.
            Intent intent = new Intent(context, ShowDetialActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // The download and parse happen on a worker thread, and only the adapter update goes
            // through handler.
            new Thread() {
                @Override
                public void run() {
                    // Re-downloads page 0 only; pages added by load-more are dropped because the
                    // parsed list replaces the whole field.
                    int result = DownloadXmlTOLocal.downloadXml(path);
                    if (result == 1) {
                        String pathdirs = Environment.getExternalStorageDirectory()
                                + "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
                        try {
                            contentBeansList = contentParser.parserXml(pathdirs);
                            pageIndex = 0;
                            Message msg = new Message();
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Message msg = new Message();
                        msg.arg1 = 2;
                        msg.obj = "刷新失败";
                        handler.sendMessage(msg);
                    }
                }
            }.start();
            // Stops the refresh indicator as soon as the worker thread starts. If the parse throws,
            // no message is sent, so the list is left unchanged.
            onLoad();
        }

        @Override
        public void onLoadMore() {
            // With three addresses, the first two pulls move pageIndex to 1 and 2 and fetch those
            // pages; the third pull makes it 3, which reaches the bound below.
            pageIndex++;
            // The counter increases even past the end, so every later pull also shows "no more"
            // without requesting anything, until a refresh sets it back to 0.
            if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
                Message msg = new Message();
                msg.arg1 = 2;
                msg.obj = "没有更多的信息可以加载了";
                handler.sendMessage(msg);
            } else {
                // path2 is a field, so the worker reads the value set here, and the cache file
                // name below is the hashCode of this URL.
                path2 = "http://3g.newsportal.example" + titleBeansList.get(0).getAddress().get(pageIndex);
                new Thread() {
                    @Override
                    public void run() {
                        // A looper is prepared for this thread; it is quit after the result is
                        // posted, so the thread ends.
                        Looper.prepare();
                        int result = DownloadXmlTOLocal.downloadXml(path2);
                        // A result of 3 sends nothing and keeps pageIndex advanced, so that page
                        // is skipped by the next pull; results 2 and 4 undo the increment, so the
                        // same page is requested again.
                        if (result != 3) {
                            if (result == 4) {
                                pageIndex--;
                                Message msg = new Message();
                                msg.arg1 = 2;
                                msg.obj = "网络连接失败,请检查您网络是否可用!";
                                handler.sendMessage(msg);
                            } else if (result == 2) {
                                pageIndex--;
                                Message msg = new Message();
                                msg.arg1 = 2;
                                msg.obj = "很抱歉,没加载到最新信息!";
                                handler.sendMessage(msg);
                            } else if (1 == result) {
                                // Creates the shaoyang directory when storage is mounted and the
                                // directory is missing; the parse below still runs when storage is
                                // not mounted.
                                if (Environment.MEDIA_MOUNTED.equals(Environment
                                        .getExternalStorageState())) {
                                    File file = new File(
                                            Environment.getExternalStorageDirectory(),
                                            "shaoyang");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                }
                                try {
                                    String localpath = Environment
                                            .getExternalStorageDirectory()
                                            + "/shaoyang/XML1/"
                                            + String.valueOf(path2.hashCode()) + ".xml";
                                    ContentParser mFirstTitleXml = new ContentParser();
                                    final List<ContentBean> contentBean_load = mFirstTitleXml
                                            .parserXml(localpath);
                                    // The append is posted before the arg1 1 message on the same
                                    // queue, so it runs first and the rebind sees the new items.
                                    // Clearing contentBean_load afterwards leaves the items
                                    // already added to contentBeansList.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (ContentBean contentbean : contentBean_load) {
                                                // Pages are appended to the shared list on the main
                                                // thread. The adapter sees the new items when the
                                                // message below reaches the handler.
                                                contentBeansList.add(contentbean);
                                            }
                                            contentBean_load.clear();
                                        }
                                    });
                                    Message msg = new Message();
                                    msg.arg1 = 1;
                                    handler.sendMessage(msg);
                                    Looper.myLooper().quit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        super.run();
                    }
                }.start();
            }
            // As in onRefresh, the indicator stops right away, not when the page arrives.
            onLoad();
        }
    };

    /**
     * Stops both the refresh and the load-more indicators and stamps the list with the current
     * local time in the year, month, day and hour:minute:second pattern below.
     */
    protected void onLoad() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        contentListView.stopRefresh();
        contentListView.stopLoadMore();
        contentListView.setRefreshTime(str);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; every worker path in this class reports to the UI only through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case 1:
                    // setList is needed because refresh and the async task assign a new list to
                    // the field rather than changing the old one.
                    adapter.setList(contentBeansList);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Every sender of arg1 2 in this class puts a String in obj.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * @Description:解析XML，更新listview
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... arg0) {
            // This local shadows the field path; onCreateView passes that same URL.
            String path = (String) arg0[0];
            int result = DownloadXmlTOLocal.downloadXml(path);
            if (result == 1) {
                String pathdirs = Environment.getExternalStorageDirectory()
                        + "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
                try {
                    // Replaces the list that the cache filled; if the parse throws, the cached
                    // items stay and no message is sent.
                    contentBeansList = contentParser.parserXml(pathdirs);
                    Message msg = new Message();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                Message msg = new Message();
                msg.arg1 = 2;
                msg.obj = "刷新失败";
                handler.sendMessage(msg);
            }
            // The return value is unused; all output goes through handler.
            return null;
        }
    }
}
