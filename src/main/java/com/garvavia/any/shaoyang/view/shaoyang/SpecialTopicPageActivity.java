/*
 * Shows one special topic: a header with the topic picture and summary above a pull-to-refresh
 * list of content items. The items are parsed from XML files that are downloaded to external
 * storage. onCreate first shows any cached copy of the topic's first XML file, then an AsyncTask
 * downloads that file again; refresh reloads the first file, and load-more walks through the
 * topic's further addresses by loadIndex. Worker threads replace or extend contentBeansList and
 * then post arg1 1 or 2 messages to handler, which on the main thread re-binds the adapter or
 * shows the error text. The local file for a URL is named by its String hashCode plus ".xml" under
 * shaoyang/XML1, and each parse step rebuilds that name from the same URL it passed to the
 * download.
 */
package com.garvavia.any.shaoyang.view.shaoyang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.ContentBean;
import com.garvavia.any.shaoyang.data.bean.ListTitleBean;
import com.garvavia.any.shaoyang.data.util.ContentParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.util.ImageLoader;
import com.garvavia.any.shaoyang.view.widget.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专题二级页面
 */
public class SpecialTopicPageActivity extends Activity {
    
    private ImageButton back;//返回按钮
    private List<ContentBean> contentBeansList;//内容列表
    private ContentParser contentParser;//加载本地XML文件到内存
    private AffairAdapter adapter;//适配器
    private ImageLoader loader;//显示图片
    private ListTitleBean listTitleBean;
    private TextView title;//标题
    private ImageView headerImg;
    private TextView sumTv;
    private XListView contentListView;
    /**
     * path is the full URL of the topic's first XML file; path2 is the URL of the file most
     * recently requested by load-more.
     */
    private String path;
    private String path2;
    /**
     * Index into the topic's address list of the last file loaded, where 0 is the file in path;
     * load-more increments it before use and a successful refresh sets it back to 0.
     */
    private int loadIndex=0;

    /**
     * Created along with the activity, so its messages are handled on the main thread; only
     * msg.arg1 selects the case and msg.what is not read.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
            //成功
            case 1:
                // The adapter keeps a copy of the list it is handed, and refresh and initial load
                // replace contentBeansList with a new parsed list, so the adapter is handed the
                // current list before notifying. Without this the list keeps showing the old items.
                adapter.setList(contentBeansList);
                adapter.notifyDataSetChanged();
                Toast.makeText(SpecialTopicPageActivity.this, "更新成功", Toast.LENGTH_LONG).show();
                break;
                
            //失败
            case 2:
                // Every sender of arg1 2 sets obj to a message string, which is shown as it is.
                Toast.makeText(SpecialTopicPageActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }
            
            super.handleMessage(msg);
            }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialtopic_item);
        
        contentBeansList=new ArrayList<ContentBean>();

        contentParser = new ContentParser();
        
        loader = new ImageLoader(this); 
        
        // The caller must pass a ListTitleBean under "INEED"; this class reads address 0, image
        // URL 1 and prop1 from it, so an address list that is empty or an image list with fewer
        // than two entries throws here or in findView.
        listTitleBean = (ListTitleBean)getIntent().getSerializableExtra("INEED");
        
        
        //拼出xml文件的地址
        path="http://media.example" + listTitleBean.getAddress().get(0).trim();
        System.out.println("path"+path);
        // A cached copy, if present, is parsed before the adapter is built, so old items appear at
        // once while the download below runs; a parse failure only prints a trace and leaves the
        // empty list.
        String pathdir=Environment.getExternalStorageDirectory()
                + "/shaoyang/XML1/"+String.valueOf(path.hashCode())+".xml";
        File file = new File(pathdir);
        if(file.exists()){
            try {
                contentBeansList=contentParser.parserXml(pathdir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findView();
        // Started after findView because its success message makes the handler use the adapter
        // that findView creates.
        new GetDataAsyncTasksk().execute(path);
    }
    
    
    private void findView(){
        back=(ImageButton) findViewById(R.id.top_back);
        back.setOnClickListener(backClickListener);
        
        title=(TextView) findViewById(R.id.top_title);
        findViewById(R.id.top_search).setOnClickListener(searchClickListener);
        title.setText("专题");
        
        View view = LayoutInflater.from(this).inflate(R.layout.apecit, null);
        
        headerImg = (ImageView) view.findViewById(R.id.specialtop_page_img);
        // Index 1 of the image URL list is the header picture, while list rows use index 0.
        String url="http://media.example" + listTitleBean.getImageurl().get(1).toString().trim();
        loader.DisplayImage(url, headerImg);
        
        
        sumTv=(TextView) view.findViewById(R.id.specialtop_page_sumTv);
        // The summary goes through Html.fromHtml so the label gets its color; prop1 is appended as
        // is, so any markup in it is rendered as well.
        final String source = "   <font color='#2D76A9'>摘要</font>"+listTitleBean.getProp1().toString().trim();
        sumTv.setText(Html.fromHtml(source));

        contentListView=(XListView)findViewById(R.id.content_listview);
        // This header sits ahead of the first content item, which is why the click listener
        // subtracts 2 from the position.
        contentListView.addHeaderView(view);
        contentListView.setHeaderDividersEnabled(false);
        // The adapter starts with whatever contentBeansList holds now: the cached items or an
        // empty list.
        adapter=new AffairAdapter(this, contentBeansList);
        contentListView.setAdapter(adapter);
        //加载更多
        contentListView.setPullLoadEnable(true);
        //下拉刷新
        contentListView.setPullRefreshEnable(true);
        
        contentListView.setOnItemClickListener(itemClickListener);
        //下拉刷新和加载更多接口
        contentListView.setXListViewListener(listViewListener);
        
    }
    
    //返回监听
    private View.OnClickListener backClickListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();

            // Called right after finish so the closing uses the slide-right animation.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    };
    
    //搜索监听
    private View.OnClickListener searchClickListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.setClass(SpecialTopicPageActivity.this, SearchActivity.class);
            startActivity(intent);
                
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent(getApplicationContext(),
                    ShowDetialActivity.class);
            Bundle b = new Bundle();
            // 列表前有刷新头和专题头两个header；header和加载更多的footer不打开
            if (position < 2 || position - 2 >= contentBeansList.size()) return;
            // The item is read from contentBeansList, because the adapter's getItem returns null;
            // the two hold the same items once the handler has re-bound the adapter.
            b.putSerializable("SHOWBEAN", contentBeansList.get(position - 2));
            intent.putExtras(b);
            startActivity(intent);
            
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };
    
    /**
     * Draws each ContentBean with its first image, publish time and name, and reuses row views
     * through the Holder kept in each view's tag.
     */
    class AffairAdapter extends BaseAdapter{
        private LayoutInflater inflater;//视图容器
        private List<ContentBean> list=new ArrayList<ContentBean>();
        private ImageLoader mImageLoader;
        public AffairAdapter(Context mContext,List<ContentBean> list) {
            inflater=LayoutInflater.from(mContext);
            this.list=new ArrayList<ContentBean>(list);
            mImageLoader = new ImageLoader(mContext);
        }

        @Override
        public int getCount() {

            // Counts content items only; header rows added to the list view are not counted here.
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            // getItem and getItemId return null and 0 for every position, so callers must look
            // items up elsewhere, as the click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // A new row is inflated and its three child views are stored in a Holder once; a
            // recycled row gets them back from its tag.
            if(convertView==null){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.content_list1, null);
                holder.iv_content_list = (ImageView) convertView.findViewById(R.id.iv_content_list);
                holder.tv_content_content_list = (TextView) convertView.findViewById(R.id.tv_content_content_list);
                holder.tv_content_title_list = (TextView) convertView.findViewById(R.id.tv_content_title_list);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }
            ContentBean bean = list.get(position);
            if(bean!=null){
                String path = bean.getImageurl().get(0).toString().trim();
                final String url="http://media.example"+path;
                mImageLoader.DisplayImage(url, holder.iv_content_list);
                
                holder.tv_content_content_list.setText(bean.getPubtime().trim());
                final String content_list=bean.getName().toString().trim();
                holder.tv_content_title_list.setText(content_list);
                // Both branches set the color because a recycled row keeps the color of the item
                // it showed before.
                if(bean.isHISTORY()){
                    holder.tv_content_title_list.setTextColor(Color.GRAY);
                    holder.tv_content_title_list.setText(content_list);
                }
                else{
                    holder.tv_content_title_list.setTextColor(Color.BLACK);
                    holder.tv_content_title_list.setText(content_list);
                }
            }
            // position counts content items only, so drawing the first item sets the divider
            // height to -1 and drawing any other row sets it to 1; the value applies to the whole
            // list view, not to this row.
            if(position==0){
                contentListView.setDividerHeight(-1);
            }
            else{
                contentListView.setDividerHeight(1);
            }
            return convertView;
        }
        
        /**
         * Holds a row's child views so that reuse skips the findViewById lookups.
         */
        private class Holder
        {
            ImageView iv_content_list;
            TextView tv_content_title_list;
            TextView tv_content_content_list;
        }
        
        public List<ContentBean> getList() {
            return list;
        }
        /**
         * Copies the list, so later changes to the passed list do not show until setList is called
         * again.
         */
        public void setList(List<ContentBean> list) {
            this.list = new ArrayList<ContentBean>(list);
        }
    }
    
    //下拉刷新和加载更多的接口方法
    private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            
            // The download runs on a worker thread, and the result reaches the list through the
            // handler.
            new Thread(){
                public void run() {
                    // Refresh always downloads the first file (path), not the file that load-more
                    // fetched last.
                    int result = DownloadXmlTOLocal.downloadXml(path);
                    if (result == 1) {
                        String pathdirs = Environment.getExternalStorageDirectory()
                                + "/shaoyang/XML1/"+ String.valueOf(path.hashCode()) + ".xml";
                    try {
                        // On success the whole list is replaced by the fresh parse and loadIndex
                        // returns to 0, so the next load-more starts again at the second address;
                        // a parse exception prints a trace and sends no message, so no toast
                        // appears.
                        contentBeansList = contentParser.parserXml(pathdirs);
                        loadIndex = 0;
                        Message msg = new Message();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                                }
                    }
                    else {// 获取失败，更新失败
                        Message msg = new Message();
                        msg.arg1 = 2;
                        msg.obj = "刷新失败";
                        handler.sendMessage(msg);
                                }
                }
            }.start();

            // onLoad runs as soon as the thread is started, so the pull indicator stops and the
            // time is stamped before the download ends.
            onLoad();/* 显示时间 */
            }

        
        
        @Override
        public void onLoadMore() {
            // Example: with three addresses, the first two calls load indices 1 and 2, and the
            // third call reaches 3 and gets the no-more message; later calls keep incrementing and
            // keep getting that message.
            loadIndex++;
            if(loadIndex>=listTitleBean.getAddress().size()){/* 判断现在加载到第几个xml文件 */
                Message msg = new Message();
                msg.arg1 = 2;
                msg.obj = "没有更多的信息可以加载了";
                handler.sendMessage(msg);
            }
            else{
                path2 = "http://media.example" + listTitleBean.getAddress().get(loadIndex);
                new Thread(){
                    public void run() {
                        // Looper.prepare lets this worker thread own a Looper, which the
                        // success path quits.
                        Looper.prepare();/* 在一个线程中调用message */
                        int result = DownloadXmlTOLocal.downloadXml(path2);
                        // Result 3 sends nothing, 4 and 2 send their failure texts, and 1 parses
                        // and appends the file; any other value matches no case and sends no
                        // message.
                        switch (result) {
                        
                        case 3:
                            break;
    
                        case 4:
                            Message msg=new Message();
                            msg.arg1=2;
                            msg.obj="网络连接失败,请检查您网络是否可用!";
                            handler.sendMessage(msg);
                            break;
                            
                        case 2:
                            Message msg2=new Message();
                            msg2.arg1=2;
                            msg2.obj="很抱歉,没加载到最新信息!";
                            handler.sendMessage(msg2);
                            break;
                            
                        case 1:

                            // The shaoyang directory is created only when external storage is
                            // mounted; the parse below runs either way.
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                
                                File file = new File(Environment.getExternalStorageDirectory(),"shaoyang");
                                
                                if (!file.exists())
                                    file.mkdirs();
                                    }
                            try {
                                
                                // The local name is rebuilt from path2's hash, the same way
                                // onCreate builds it from path.
                                String localpath = Environment.getExternalStorageDirectory()
                                        + "/shaoyang/XML1/"+ String.valueOf(path2.hashCode()) + ".xml";
                                
                                // A new parser is used on this thread instead of the shared
                                // contentParser.
                                final List<ContentBean>contentBean_load = new ContentParser().parserXml(localpath);
                                // This appends on the UI thread, before the message below makes it
                                // re-bind and refresh the list.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        for (ContentBean contentbean : contentBean_load) {
                                            contentBeansList.add(contentbean);
                                        }
                                        // Clearing the parsed list does not affect
                                        // contentBeansList, which keeps the appended items.
                                        contentBean_load.clear();
                                    }
                                });
                                
                                //更新listView
                                msg = new Message();
                                msg.arg1 = 1;
                                handler.sendMessage(msg);

                                // The looper is quit, so the thread ends.
                                Looper.myLooper().quit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                    }
                            break;
                        }
                        // The Thread was made without a Runnable, so super.run() adds no work.
                        super.run();
                    }
                }.start();
            }
            // As in onRefresh, the footer is stopped right after the thread starts or after the
            // no-more message is queued.
            onLoad(); /* 显示时间 */
        }
    };
        /** 显示时间 */
        protected void onLoad() {
            // The pattern gives year, month and day with Chinese unit characters, followed by a
            // 24-hour time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            
            // Both stops are called whichever action came first, so one method serves refresh and
            // load-more.
            contentListView.stopRefresh();
            contentListView.stopLoadMore();
            contentListView.setRefreshTime(str);
        }
        
        /**
         * 异步获取数据,xml文件第一次加载。
         */
        public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

            @Override
            protected String doInBackground(Object... params) {

                // params[0] must be the URL string; onCreate passes path.
                String path = (String) params[0];
                int result = DownloadXmlTOLocal.downloadXml(path);
                
                // Same handling as refresh, except that loadIndex is left alone; the task always
                // returns null and has no onPostExecute, so all feedback goes through handler.
                if (result == 1) {

                    String pathdirs = Environment.getExternalStorageDirectory()
                            + "/shaoyang/XML1/"+ String.valueOf(path.hashCode()) + ".xml";
                    try {
                        contentBeansList = contentParser.parserXml(pathdirs);

                        Message msg = new Message();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {// 获取失败，更新失败
                    Message msg = new Message();
                    msg.arg1 = 2;
                    msg.obj = "刷新失败";
                    handler.sendMessage(msg);
                }
                return null;
            }
        }
        

        
        
        // 回退键监听
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
    }
            // After finish the key event still goes to the superclass, so its default back
            // handling also runs.
            return super.onKeyDown(keyCode, event);
    }
    
}
