/*
 * Shows the remote records as a scrolling list that fills in while they load. onCreate starts a
 * background thread that runs BiaoBaiUtils.query, and each snapshot it reports is posted to the UI
 * thread. There the first snapshot creates MyAdapter and later ones replace its list. Rows show
 * the record's text and load its image with Glide; tapping an image hands the current list and the
 * row index to PhotoBrowser2Activity.setData before starting that viewer. The share button opens a
 * dialog that sends the row's image through IApplication.getApi(). The floating button scrolls to
 * the last loaded row, and a long press on it opens a web page in a browser.
 */
package lx.curriculumschedule.fun.Confession;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseActivity;
import lx.curriculumschedule.utils.SPUtils;
import lx.curriculumschedule.utils.ToastUtils;

public class ConfessionActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView rec;
    private FloatingActionButton fab;
    /**
     * True until the first tap on the floating button, so its hint snackbar shows once per
     * activity instance.
     */
    boolean tag = true;
    /**
     * Stays null until the first record arrives, and stays null for good if none does; onClick
     * checks for that.
     */
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.setThme(this);
        setContentView(R.layout.activity_confession);
        context = this;
        spUtils = new SPUtils(context, "表白墙");
        initView();
        IApplication.initToolBar(this, toolbar);
        toolbar.setTitle("广职卖舍友");
        rec.setLayoutManager(new LinearLayoutManager(context));

        // Android does not allow network calls on the main thread, so loading runs on a plain
        // thread and only the view updates go back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BiaoBaiUtils.query(new ArrayList<ConfessionBean>(), new QueryCallBack() {
                        @Override
                        public void callBack(final ArrayList<ConfessionBean> list_) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is created on the first record. After that, it
                                    // takes each newer copy of the list on this thread.
                                    if (mAdapter == null) {
                                        mAdapter = new MyAdapter(list_);
                                        rec.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.setList(list_);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });


                        }
                    });


                } catch (IOException e) {
                    // An I/O failure ends loading; rows already delivered stay on screen and no
                    // error is shown.
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Binds the views and wires both click and long-click on the floating button; onCreate needs
     * toolbar and rec set here before it uses them.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        rec = findViewById(R.id.rec);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://survey.example/confession/");
                intent.setData(content_url);
                startActivity(intent);
                // Returning true consumes the long press, so onClick does not also run.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                if (tag) {
                    ToastUtils toastUtils = new ToastUtils(this);
                    toastUtils.showSnackbar("长按前往浏览器卖舍友\n" +
                            "单机下滑10个\n\n");
                    tag = false;
                }
                if (mAdapter != null) {
                    // Jumps straight to the last row loaded so far, for example position 24 when
                    // 25 records are in; while loading continues, a later tap goes further.
                    rec.scrollToPosition(mAdapter.getItemCount() - 1);
                }
                break;
        }
    }

    /**
     * Shows one row per record, from the loader's latest copy of the list.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Replaced by setList with each new snapshot rather than edited in place, so it holds the
         * latest copy handed over by the loader.
         */
        ArrayList<ConfessionBean> list;

        public void setList(ArrayList<ConfessionBean> list) {
            this.list = list;
        }

        public ArrayList<ConfessionBean> getList() {
            return list;
        }

        public MyAdapter(ArrayList<ConfessionBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_confession, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
            // Click listeners are set again on each bind because holders are recycled and would
            // otherwise keep acting for the row they showed before.
            final ConfessionBean confessionBean = list.get(i);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero-sized start rectangle at the image's top-left corner, so the viewer
                    // scales up from that point.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                            holder.img, 0, 0, 0, 0);
                    Intent intent = new Intent(context, PhotoBrowser2Activity.class);
                    // The viewer reads its list and start index from static fields in onCreate, so
                    // both must be set before startActivity.
                    PhotoBrowser2Activity.setData(list, i);
                    startActivity(intent, options.toBundle());
                }
            });
            // Fields are joined with spaces, except leixin and other, which run together; a null
            // field appears as the text null.
            holder.tvneirong.setText("编号:"+confessionBean.getKey() + "   " + confessionBean.getName() + "  " + confessionBean.getBanji() + "  " + confessionBean.getLeixin() + confessionBean.getOther());
            holder.imgfenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WXshare(holder.img);
                }
            });
            // Loading into the same view on each bind replaces whatever image a recycled holder
            // showed before.
            Glide.with(context).load(confessionBean.getImg()).into(holder.img);
        }

        @Override
        public int getItemCount() {
            // Counts the current snapshot, which is never empty once the adapter exists because
            // the adapter is only created from a reported record.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img;
            public TextView tvneirong;
            public ImageButton imglike, imgmessage, imgfenxiang;
            public View rootView;

            /**
             * Looks up every row view once, so binding does not search the layout again.
             */
            public ViewHolder(View view) {
                super(view);
                rootView = view;
                this.img = view.findViewById(R.id.img);
                this.tvneirong = view.findViewById(R.id.tvneirong);
                this.imglike = view.findViewById(R.id.imglike);
                this.imgmessage = view.findViewById(R.id.imgmessage);
                this.imgfenxiang = view.findViewById(R.id.imgfenxiang);
            }
        }
    }

    /**
     * Opens a dialog with two share targets: a chat (session) or the timeline. A tap does nothing
     * until the image view holds a loaded BitmapDrawable.
     */
    private void WXshare(final ImageView img) {
        // The dialog is shown before the two listeners are attached. This does no harm, because no
        // tap can be handled until this method returns to the UI thread.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
        ImageButton sharewx = view.findViewById(R.id.sharewx);
        ImageButton sharepyq = view.findViewById(R.id.sharepyq);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("分享").setView(view).show();
        sharewx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //构造一个Req
                if (!(img.getDrawable() instanceof BitmapDrawable)) {
                    return;
                }
                BitmapDrawable bd= (BitmapDrawable) img.getDrawable();
                Bitmap b=bd.getBitmap();
                // The full bitmap goes in as the shared image; the scaled copy below is only the
                // preview.
                WXImageObject imgObj = new WXImageObject(b);
                //用 WXImageObject 初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                //设置缩略图
                Bitmap bmp = Bitmap.createScaledBitmap(b, 128, 128, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                msg.thumbData = out.toByteArray();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Both buttons use this same transaction string for every share.
                req.transaction = "img";
                req.message = msg;
                // WXSceneSession sends to a chat; the other button's request differs only in its
                // scene value.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                //发送请求
                IApplication.getApi().sendReq(req);
            }
        });
        sharepyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//构造一个Req
                if (!(img.getDrawable() instanceof BitmapDrawable)) {
                    return;
                }
                BitmapDrawable bd= (BitmapDrawable) img.getDrawable();
                Bitmap b=bd.getBitmap();
                WXImageObject imgObj = new WXImageObject(b);
                //用 WXImageObject 初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                //设置缩略图
                Bitmap bmp = Bitmap.createScaledBitmap(b, 128, 128, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                msg.thumbData = out.toByteArray();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                //发送请求
                IApplication.getApi().sendReq(req);
            }
        });
    }
}
