/*
 * Runs a pull-to-refresh news list built from the addresses of the first title bean handed over in
 * the fragment arguments. On view creation it parses any cached XML for the first address and then
 * refreshes that page from the network with GetDataAsyncTasksk. Pulling down downloads page 0
 * again on a new thread, and pulling up downloads the address at the next pageIndex and appends
 * it. Background work reaches the UI only through handler, whose arg1 1 rebinds the adapter to
 * contentBeansList and whose arg1 2 shows msg.obj in a toast.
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

public class News_LiterFragment extends Fragment {

    private Context context;
    /**
     * Overwritten in onCreateView from the arguments bundle; only its first element's address list
     * drives loading.
     */
    private List<ListTitleBean> titleBeansList = new ArrayList<ListTitleBean>();
    private XListView contentListView;
    /**
     * Assigned a fresh list by background parses and grown by load-more on the main thread;
     * handler rebinds the adapter to whatever this field holds at that moment.
     */
    private List<ContentBean> contentBeansList = new ArrayList<ContentBean>();
    private AffairAdapter adapter;
    private ContentParser contentParser = new ContentParser();
    /**
     * Position in the first title's address list of the most recently loaded page, where 0 is the
     * page loaded on creation or after a successful refresh.
     */
    private int pageIndex;
    /**
     * path stays null when the first address list is empty; path2 is the URL of the page being
     * fetched by load-more.
     */
    private String path, path2;

    /**
     * Puts the list into the arguments under INEED, where onCreateView reads it back; the list
     * passed in must be serializable for the cast to succeed.
     */
    public News_LiterFragment(List<ListTitleBean> titledatabeans) {
        this.titleBeansList = titledatabeans;
        Bundle arguments = new Bundle();
        arguments.putSerializable("INEED", (Serializable) titledatabeans);
        setArguments(arguments);
    }

    /**
     * An empty list means no page URL is built and the list stays empty.
     */
    public News_LiterFragment() {
        this(new ArrayList<ListTitleBean>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = inflater.getContext();
        View view = inflater.inflate(R.layout.news_item, null);
        titleBeansList = (List<ListTitleBean>) getArguments().getSerializable("INEED");
        // If the first address list is empty, path stays null: no cache is read and nothing is
        // downloaded.
        if (titleBeansList.size() > 0) {
            if (titleBeansList.get(0).getAddress().size() != 0) {
                // The cache file name below is this URL's hashCode in decimal; the refresh and the
                // async task rebuild the same name to find the downloaded file.
                path = "http://3g.newsportal.example" + titleBeansList.get(0).getAddress().get(0).trim();
                String pathdir = Environment.getExternalStorageDirectory()
                        + "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
                File file = new File(pathdir);
                // Without a readable cache, contentBeansList stays empty until the network parse
                // replaces it.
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
        // The adapter keeps the reference given here, so later replacements of the field are
        // passed to it through setList in handler.
        adapter = new AffairAdapter(inflater.getContext(), contentBeansList);
        contentListView.setAdapter(adapter);
        contentListView.setPullLoadEnable(true);
        contentListView.setPullRefreshEnable(true);
        contentListView.setOnItemClickListener(itemClickListener);
        contentListView.setXListViewListener(listViewListener);
        // The cached list is visible while this download runs.
        if (path != null) {
            new GetDataAsyncTasksk().execute(path);
        }
        return view;
    }

    /**
     * @Description: 里面的listView的点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            Intent intent = new Intent(context, ShowDetialActivity.class);
            Bundle b = new Bundle();
            // Subtracts one from the click position, so position 1 opens contentBeansList item 0.
            b.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
            intent.putExtras(b);
            startActivity(intent);


        }
    };

    /**
     * @Description:网络连接，获取XML渲染到页面
     */

    private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Downloads and parses on a worker thread. Only the UI update is posted to handler.
            new Thread() {
                @Override
                public void run() {
                    // Only page 0 is fetched again; the result replaces the whole list, dropping
                    // pages that load-more had appended.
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
            onLoad();
        }

        @Override
        public void onLoadMore() {
            // For example, with two addresses the first pull sets pageIndex to 1 and fetches it;
            // the next pull makes it 2 and reaches the bound.
            pageIndex++;
            // pageIndex keeps growing past the end, so later pulls keep reporting that nothing more is
            // available until a refresh sets it back to 0.
            if (pageIndex >= titleBeansList.get(0).getAddress().size()) {
                Message msg = new Message();
                msg.arg1 = 2;
                msg.obj = "没有更多的信息可以加载了";
                handler.sendMessage(msg);
            } else {
                // The worker reads this field after the thread starts, and the cache file name is
                // the hashCode of this URL.
                path2 = "http://3g.newsportal.example" + titleBeansList.get(0).getAddress().get(pageIndex);
                new Thread() {
                    @Override
                    public void run() {
                        // Prepares a looper for this worker; it is quit after a successful parse,
                        // so the thread ends.
                        Looper.prepare();
                        int result = DownloadXmlTOLocal.downloadXml(path2);
                        // Result 3 posts nothing and leaves pageIndex advanced, so the next pull
                        // moves past that page; results 4 and 2 step pageIndex back so the page is
                        // retried.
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
                                // Makes the shaoyang directory when storage is mounted and the
                                // directory is absent; the parse is attempted either way.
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
                                    // Posted ahead of the arg1 1 message on the same queue, so the
                                    // items are already appended when the adapter is refreshed;
                                    // clearing contentBean_load afterwards does not remove them
                                    // from contentBeansList.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (ContentBean contentbean : contentBean_load) {
                                                // Appends on the main thread to the list the
                                                // screen keeps. The screen updates when the handler
                                                // runs.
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
            // The load-more indicator stops immediately rather than when the worker finishes.
            onLoad();
        }
    };

    /**
     * @Description:更新下拉刷新时间
     */
    protected void onLoad() {
        // Stops both list indicators and writes the current local time, formatted with this
        // pattern, as the refresh time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        contentListView.stopRefresh();
        contentListView.stopLoadMore();
        contentListView.setRefreshTime(str);
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case 1:
                    // Rebinding is required because the refresh paths assign a new list object to
                    // contentBeansList.
                    adapter.setList(contentBeansList);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Each arg1 2 message in this class carries a String in obj.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Downloads the URL given as its first argument, parses the cached file and posts arg1 1; a
     * download result other than 1 posts a toast instead.
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... arg0) {
            // Shadows the field path; the caller passes the same value.
            String path = (String) arg0[0];
            int result = DownloadXmlTOLocal.downloadXml(path);
            if (result == 1) {
                String pathdirs = Environment.getExternalStorageDirectory()
                        + "/shaoyang/XML1/" + String.valueOf(path.hashCode()) + ".xml";
                try {
                    // A parse failure leaves the cached list in place and sends no message.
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
            // The result is never used; the UI is updated only through handler.
            return null;
        }
    }
}
