/*
 * Lists reports of one type and submits new ones. getData loads page page; on page 1 it clears the
 * list first, and it allows the next fetch only if the page came back full. commit sends the text
 * fields, region, coordinates and uploaded attachment URLs, then reloads from page 1. Attachments
 * are picked with the system file chooser, copied into the cache directory and uploaded. Their
 * returned URLs are kept in attachments and pictures, which the grid adapter shares.
 */
package com.dravevel.android.emergentpro.collect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.ImageAdapter;
import com.dravevel.android.emergentpro.dao.ReportAdapter;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.MGridView;

/**
 * 信息采集与应急上报：上报列表（分页）与上报表单（附件上传后随表单提交）
 */
public class CollectActivity extends BaseActivityFragmentBase {
    /**
     * Request code for the file chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_FILE = 1;
    /**
     * A page with exactly this many rows is taken to mean more rows may follow.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Taken from the title extra; it is both the screen title and the type sent when listing,
     * committing and uploading.
     */
    private String type;
    private int page = 1;
    /**
     * Whether the last page came back full; any failure sets it false, which stops paging until a
     * reload.
     */
    private boolean lastPageFull;
    private final ArrayList<HashMap<String, Object>> reports = new ArrayList<>();
    /**
     * Every uploaded URL, pictures first and then audio and video, in the order shown in the grid.
     */
    private final ArrayList<String> attachments = new ArrayList<>();
    /**
     * Picture URLs only, in the same order as they appear at the start of attachments.
     */
    private final ArrayList<String> pictures = new ArrayList<>();
    private ReportAdapter reportAdapter;
    private ImageAdapter attachmentAdapter;
    private EditText etTitle, etContent, etContact, etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_collect);
        type = getIntent().getStringExtra("title");
        setBaseInfo(type, true, "", null);
        etTitle = (EditText) findViewById(R.id.collect_et_title);
        etContent = (EditText) findViewById(R.id.collect_et_content);
        etContact = (EditText) findViewById(R.id.collect_et_contact);
        etPhone = (EditText) findViewById(R.id.collect_et_phone);
        attachmentAdapter = new ImageAdapter(this, attachments, pictures);
        ((MGridView) findViewById(R.id.collect_gv_attachments)).setAdapter(attachmentAdapter);
        PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.collect_list);
        reportAdapter = new ReportAdapter(this, reports);
        list.setAdapter(reportAdapter);
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: 20 rows on the last page fetches the next page; 13 rows means the end,
                // so nothing is requested.
                if (lastPageFull) {
                    getData();
                }
            }
        });
        findViewById(R.id.collect_btn_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any file type can be picked; upload sorts the file afterwards by the ending of
                // the returned URL.
                intent.setType("*/*");
                startActivityForResult(intent, PICK_FILE);
            }
        });
        findViewById(R.id.collect_btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        getData();
    }

    private void getData() {
        RequestData.getMessageList(type, page, this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // Page 1 replaces the list, so a reload after a commit or a retry does not
                // duplicate rows; later pages append.
                if (page == 1) {
                    reports.clear();
                }
                ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>) JSONUtils.getListfromJsonStr(result);
                reports.addAll(rows);
                // Example: 20 rows sets it true, while 0 to 19 rows ends paging.
                lastPageFull = rows.size() == PAGE_SIZE;
                page++;
                findViewById(R.id.ll_tip_no_data).setVisibility(View.GONE);
                reportAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnFailer(int state) {
                // Stops paging; a failure after rows are shown gives no message.
                lastPageFull = false;
                if (reports.isEmpty()) {
                    // Only when nothing is shown: state 2 shows the no-network tip and any other
                    // state the no-data tip.
                    findViewById(state == 2 ? R.id.ll_tip_no_network : R.id.ll_tip_no_data).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** The tips of include_tips: no data reloads, no network opens the network settings. */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                // The tip hides itself and the list reloads from page 1.
                v.setVisibility(View.GONE);
                page = 1;
                getData();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }

    /** Joins the attachments whose names end with the ending. */
    private String joined(String ending) {
        StringBuilder sb = new StringBuilder();
        for (String path : attachments) {
            if (path.endsWith(ending)) {
                // A comma goes only between matches, so a.mp4 and b.mp4 give "a.mp4,b.mp4"; no
                // match gives an empty string.
                sb.append(sb.length() > 0 ? "," : "").append(path);
            }
        }
        return sb.toString();
    }

    private void commit() {
        // Pictures are joined from pictures, while video and audio are filtered out of attachments
        // by ending; region and coordinates come from SplashActivity.infoConfig.
        RequestData.commitMsg(this, type, etTitle.getText().toString().trim(), SplashActivity.infoConfig.getRegion(),
                etContent.getText().toString().trim(), etContact.getText().toString().trim(), etPhone.getText().toString().trim(),
                TextUtils.join(",", pictures), joined(".mp4"), joined(".mp3"),
                SplashActivity.infoConfig.getLat(), SplashActivity.infoConfig.getLng(), new CompleteFuncData() {
                    @Override
                    public void success(String result) {
                        // On success the title, content and attachments are reset, but contact and
                        // phone are kept for the next report.
                        etTitle.setText("");
                        etContent.setText("");
                        attachments.clear();
                        pictures.clear();
                        attachmentAdapter.notifyDataSetChanged();
                        // Reloads from page 1 so the new report appears; page 1 clears the old
                        // rows first.
                        page = 1;
                        getData();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with no URI are ignored.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    private void upload(Uri uri) {
        try {
            // The cache name is the last segment, cut after any remaining slash, and a URI with no
            // path uses "file". A second file with the same name overwrites the earlier copy.
            String name = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
            File file = new File(getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // The JSON answer must carry a url field; a missing field or JSON that cannot be
            // parsed shows the error toast.
            RequestData.upload(this, 1, file, type, new RequestData.RequestInterface() {
                @Override
                public void returnData(String result) {
                    ShowCountdownDialog.hideDialog();
                    try {
                        String url = new JSONObject(result).getString("url");
                        // Pictures stay ahead of the other attachments, each at its index in pictures,
                        // which is what the grid hands the picture viewer.
                        if (!url.endsWith(".mp4") && !url.endsWith(".mp3")) {
                            // Example: with pictures [p1] and attachments [p1, v.mp4], a new p2
                            // gives attachments [p1, p2, v.mp4] and pictures [p1, p2].
                            attachments.add(pictures.size(), url);
                            pictures.add(url);
                        } else {
                            // Audio and video go to the end and never into pictures.
                            attachments.add(url);
                        }
                        attachmentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        ShowToast.showText("文件上传出错，请稍后再试！");
                    }
                }

                @Override
                public void returnFailer(int state) {
                }
            });
        } catch (Exception e) {
            // A failure to open or copy the file shows the same toast as a bad upload answer.
            ShowToast.showText("文件上传出错，请稍后再试！");
        }
    }
}
