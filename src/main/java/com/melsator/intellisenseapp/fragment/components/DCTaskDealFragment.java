/*
 * Screen for acting on one work order: the deal type passed in its arguments decides whether the
 * order is executed, completed, reset or rated. The user picks images, records one voice clip and
 * types a description, and pressing save posts a record whose image and audio URLs are built from
 * an upload signature fetched when the view is created. Only after the server accepts that record
 * does the fragment upload the local files and send the status change. Shared counters close the
 * screen once every upload and the status update have reported success. Setup runs in a fixed
 * order: bind views, read arguments, then build the bar, the recorder and the lists.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Criteria;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.activity.BigImageActivity;
import com.melsator.intellisenseapp.adaptor.HorizontalAudiosAdapter;
import com.melsator.intellisenseapp.adaptor.ImageStaggeredAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AliyunUploadFile;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.DCOSSResponse;
import com.melsator.intellisenseapp.model.DCWorkOrderResponse;
import com.melsator.intellisenseapp.model.LocationUtils;
import com.melsator.intellisenseapp.model.OSSItem;
import com.melsator.intellisenseapp.view.PressedView;
import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.AudioRecordManager;
import com.lqr.audio.IAudioPlayListener;
import com.lqr.audio.IAudioRecordListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.utils.OkLogger;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCTaskDealFragment extends BaseFragment {
  public static final String BUNDLE_DATA_KEY_DEAL_TYPE = "dealType";
  public static final String BUNDLE_DATA_KEY_ORDER_ID = "orderId";
  public static final String BUNDLE_DATA_KEY_ORDER_NUM = "orderNum";
  public static final String BUNDLE_DATA_KEY_ORDER_TYPE = "orderType";
  public static final String BUNDLE_DATA_KEY_ORDER_ADDRESS = "orderAddress";
  public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
  /**
   * Deal types read from BUNDLE_DATA_KEY_DEAL_TYPE; each one selects the title, the save button
   * label and the status codes sent on submit.
   */
  public static final int DEAL_TAG_EXC = 1;
  public static final int DEAL_TAG_DONE = 2;
  public static final int DEAL_TAG_RESET = 3;
  public static final int DEAL_TAG_COMMENT = 4;
  /**
   * Request code passed to the picker's forResult and matched in onActivityResult; results with
   * any other code are ignored there.
   */
  private static final int REQUEST_CODE_CHOOSE = 23;
  @BindView(R.id.topbar)
  QMUITopBarLayout mTopBar;
  @BindView(R.id.asset_group_list)
  QMUIGroupListView mAssetGroupList;
  @BindView(R.id.asset_save_btn)
  Button asset_save_btn;
  @BindView(R.id.asset_finish_btn)
  Button asset_finish_btn;
  @BindView(R.id.add_content)
  EditText et_desc;
  @BindView(R.id.tr_rb_star)
  TableRow tr_rb_star;
  @BindView(R.id.rb_grade)
  AppCompatRatingBar rb_grade;
  private ImageStaggeredAdapter horizontalImagesAdapter;
  private HorizontalAudiosAdapter horizontalAudiosAdapter;
  @BindView(R.id.images_view)
  RecyclerView rl_image_list;
  @BindView(R.id.audio_list_view)
  QMUIGroupListView mAudioListView;
  @BindView(R.id.rl_audio_list)
  RecyclerView rl_audio_list;
  //处理工单类型 1 执行  2 完成  3 重置工时  4 评价
  private int DEAL_TAG = DEAL_TAG_EXC;
  private QMUITipDialog tipDialog;
  //[录音]
  @BindView(R.id.pressed_view)
  PressedView pressed_view;
  private File mAudioDir;
  private QMUICommonListItemView mAudioItem;
  /**
   * Object names for the chosen images, built in onActivityResult; index i pairs with
   * imagesPathArray.get(i), which holds the local file to upload under that name.
   */
  private List<String> imagesArray = new ArrayList<>();
  private List<String> imagesPathArray = new ArrayList<>();
  private Boolean isFinish = false;
  /**
   * Pending-success counters read by updateMediaUploadCount: imageUploadCount is set to the image
   * count and audioUploadCount to 1 just before uploads start, while updateOrderStatus starts at 1
   * for the single status update.
   */
  private int imageUploadCount = 0;
  private int audioUploadCount = 0;
  private int updateOrderStatus = 1;
  @BindView(R.id.tv_number)
  TextView tv_number;
  @BindView(R.id.tv_type)
  TextView tv_type;
  @BindView(R.id.tv_address)
  TextView tv_address;
  private String orderId;
  private String orderNum;
  private String orderType;
  private String orderAddress;
  /**
   * Uri of the most recent recording only; each finished recording replaces it, so at most one
   * clip is played and uploaded.
   */
  private Uri mAudioPath;
  /**
   * Upload signature from getOSSSignature; it stays null until that request succeeds, and the
   * submit and image upload paths check it first.
   */
  private OSSItem mOssItem;
  /**
   * Camera and storage are requested together because the picker also offers in-app capture.
   */
  private static final String[] PERMISSIONS_REQUIRED_IMAGE = {
      /*让我们应用程序可以打开相机*/
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE
  };
  private static final String[] PERMISSIONS_REQUIRED_AUDIO = {
      /*让我们应用程序可以打开音频*/
      Manifest.permission.RECORD_AUDIO
  };

  @Override
  protected View onCreateView() {
    View p = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_dea_layoutl, null);
    ButterKnife.bind(this, p);
    // eventBundle must follow bind because it hides asset_finish_btn, and it must precede
    // initTopBar and initView because both branch on DEAL_TAG and show the order fields it reads.
    eventBundle();
    initTopBar();
    initAudioManager();
    initAudioButton();
    initView();
    return p;
  }

  private void eventBundle() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      // A missing key falls back to execute mode; with no bundle at all, orderId stays null and
      // both buttons ignore clicks.
      DEAL_TAG = bundle.getInt(BUNDLE_DATA_KEY_DEAL_TYPE, DEAL_TAG_EXC);
      orderId = bundle.getString(BUNDLE_DATA_KEY_ORDER_ID);
      orderNum = bundle.getString(BUNDLE_DATA_KEY_ORDER_NUM);
      orderType = bundle.getString(BUNDLE_DATA_KEY_ORDER_TYPE);
      orderAddress = bundle.getString(BUNDLE_DATA_KEY_ORDER_ADDRESS);
      if (DEAL_TAG == DEAL_TAG_DONE) {
        // In complete mode the save button already submits completion, so the separate finish
        // button is hidden.
        asset_finish_btn.setVisibility(View.GONE);
      }
    }
  }


  private void initView() {
    // 显示单号
    if (orderNum != null) {
      tv_number.setText(orderNum);
    }
    // 显示工单类型
    if (orderType != null) {
      tv_type.setText(orderType);
    }
    // 设置地址
    if (orderAddress != null) {
      tv_address.setText(orderAddress);
    }
    //初始化图片列表
    horizontalImagesAdapter = new ImageStaggeredAdapter(getContext(), new ArrayList<>());
    horizontalImagesAdapter.setmClickListener(new ImageStaggeredAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        //启动大图显示界面
        Intent intent = new Intent(getContext(), BigImageActivity.class);
        //设置bundle
        Bundle bundle = new Bundle();
        ArrayList<String> sArray = new ArrayList<>();
        if (horizontalImagesAdapter.getData() != null) {
          // Only the clicked path is sent, as a one-item list, together with the clicked position
          // under index.
          sArray.add((String) horizontalImagesAdapter.getData().get(position));
        }
        bundle.putStringArrayList("IMAGES", sArray);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
      }

      @Override
      public void onUploadListener(View view, int position) {
        // The adapter's upload action runs the permission check and then opens the picker.
        selectImage();
      }
    });

    // Four columns, scrolling vertically.
    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
    rl_image_list.setLayoutManager(staggeredGridLayoutManager);
    horizontalImagesAdapter.setNeedUpload(true);
    rl_image_list.setAdapter(horizontalImagesAdapter);
    horizontalImagesAdapter.notifyDataSetChanged();

    //初始化录音列表
    horizontalAudiosAdapter = new HorizontalAudiosAdapter(getContext(), new ArrayList<>());
    horizontalAudiosAdapter.setmClickListener(new HorizontalAudiosAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        //启动大图显示界面
        Intent intent = new Intent(getContext(), BigImageActivity.class);
        //设置bundle
        Bundle bundle = new Bundle();
        ArrayList<String> sArray = new ArrayList<>();
        if (horizontalImagesAdapter.getData() != null) {
          sArray.add((String) horizontalImagesAdapter.getData().get(position));
        }
        bundle.putStringArrayList("IMAGES", sArray);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
      }

      @Override
      public void onUploadListener(View view, int position) {
        selectImage();
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rl_audio_list.setLayoutManager(layoutManager);
    rl_audio_list.setAdapter(horizontalAudiosAdapter);
    horizontalAudiosAdapter.setNeedUpload(false);
    horizontalAudiosAdapter.notifyDataSetChanged();

    //设置评价参数
    tr_rb_star.setVisibility(View.GONE);
    if (DEAL_TAG == DEAL_TAG_EXC) {
      asset_save_btn.setText("保存");
    } else if (DEAL_TAG == DEAL_TAG_DONE) {
      asset_save_btn.setText("完成");
    } else if (DEAL_TAG == DEAL_TAG_RESET) {
      asset_save_btn.setText("重置工时(返工)");
    } else if (DEAL_TAG == DEAL_TAG_COMMENT) {
      asset_save_btn.setText("评价");
      tr_rb_star.setVisibility(View.VISIBLE);
    }

    //保存或完成点击事件
    asset_save_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A blank or missing orderId ignores the click. Each mode maps to a record status and
        // label: execute 2, complete 3, reset 1, comment 5. The status update in replyWorkOrder's
        // callback uses its own mapping, which sends 2 for reset.
        if (orderId != null && !orderId.trim().equals("")) {
          String sceneDesc = et_desc.getText().toString();
          if (DEAL_TAG == DEAL_TAG_EXC) {
            replyWorkOrder(DEAL_TAG, orderId, 2, "处理中", sceneDesc);
          } else if (DEAL_TAG == DEAL_TAG_DONE) {
            replyWorkOrder(DEAL_TAG, orderId, 3, "已完成", sceneDesc);
          } else if (DEAL_TAG == DEAL_TAG_RESET) {
            replyWorkOrder(DEAL_TAG, orderId, 1, "已分配", sceneDesc);
          } else if (DEAL_TAG == DEAL_TAG_COMMENT) {
            replyWorkOrder(DEAL_TAG, orderId, 5, "已评价", sceneDesc);
          }
        }
      }
    });
    //完成点击事件
    asset_finish_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (orderId != null && !orderId.trim().equals("")) {
          String sceneDesc = et_desc.getText().toString();
          //选择了完成按钮,状态变成处理完成
          replyWorkOrder(DEAL_TAG, orderId, 3, "已完成", sceneDesc);
          // The request's callback reads DEAL_TAG only when the response arrives, after this
          // handler returns, so it sees complete mode and updates the status to 3; later taps on
          // save also submit as complete.
          DEAL_TAG = DEAL_TAG_DONE;
        }
      }
    });

    //获取ossSignature
    getOSSSignature();
  }

  /**
   * 初始化标题
   */
  private void initTopBar() {
    mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LocationUtils.unRegisterListener(getContext());
        popBackStack();
      }
    });
    // The title follows the same deal type; an unknown type leaves it unset.
    if (DEAL_TAG == DEAL_TAG_EXC) {
      mTopBar.setTitle("工单执行");
    } else if (DEAL_TAG == DEAL_TAG_DONE) {
      mTopBar.setTitle("工单完成");
    } else if (DEAL_TAG == DEAL_TAG_RESET) {
      mTopBar.setTitle("重置工时");
    } else if (DEAL_TAG == DEAL_TAG_COMMENT) {
      mTopBar.setTitle("评价");
    }
  }

  /**
   * 初始化音频
   */
  private void initAudioManager() {
    //设置时间
    AudioRecordManager.getInstance(getContext()).setMaxVoiceDuration(120);
    //设置录音保存路径
    mAudioDir = new File(Environment.getExternalStorageDirectory(), "DC_AUDIO");
    // Recordings go to a DC_AUDIO folder at the external storage root, created if absent, and the
    // recorder is then pointed at that folder.
    if (!mAudioDir.exists()) {
      mAudioDir.mkdirs();


    }
    AudioRecordManager.getInstance(getContext()).setAudioSavePath(mAudioDir.getAbsolutePath());
  }

  /**
   * 隐藏提示框
   */

  private void hideDialog() {
    // Only the tipDialog field is touched; showTip and showWorkOrderNoFinishedTip create their own
    // local dialogs that dismiss themselves.
    if (tipDialog != null && tipDialog.isShowing()) {
      tipDialog.dismiss();
    }
  }

  /**
   * 给录音按钮增加事件
   */

  private void initAudioButton() {
    // The press-and-hold view drives the recorder: a press asks for the microphone permission and
    // starts recording only if it is granted, otherwise a warning toast is shown.
    pressed_view.setCallback(new PressedView.PressCallback() {
      @Override
      public void onStartRecord() {
        isFinish = false;
        //  开始录制
        PermissionX.init(DCTaskDealFragment.this)
            .permissions(PERMISSIONS_REQUIRED_AUDIO)
            .request(new RequestCallback() {
              @Override
              public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                  isFinish = false;
                  AudioRecordManager.getInstance(getContext()).startRecord();
                } else {
                  ToastUtils.warning(getResources().getString(R.string.dimen_permission_audio));
                }
              }
            });
      }

      @Override
      public void onStopRecord() {
        isFinish = true;
        AudioRecordManager.getInstance(getContext()).stopRecord();
        AudioRecordManager.getInstance(getContext()).destroyRecord();
        AudioRecordManager.getInstance(getContext()).willCancelRecord();

      }

      @Override
      public void onCancelRecord() {
        isFinish = true;
        // Cancel only marks the recording for discard, while stop first stops and destroys the
        // recorder before the same call.
        AudioRecordManager.getInstance(getContext()).willCancelRecord();
      }

    });

    // 设置录音回调
    AudioRecordManager.getInstance(getContext()).setAudioRecordListener(new IAudioRecordListener() {
      @Override
      public void initTipView() {
      }

      @Override
      public void setTimeoutTipView(int counter) {
      }

      @Override
      public void setRecordingTipView() {
      }

      @Override
      public void setAudioShortTipView() {

      }

      @Override
      public void setCancelTipView() {
      }

      @Override
      public void destroyTipView() {
      }

      @Override
      public void onStartRecord() {
      }

      @Override
      public void onFinish(Uri audioPath, int duration) {
        // onFinish delivers the saved file and its duration; the Uri is kept for playback and
        // upload, and the list row is rebuilt with that duration.
        Log.d("TAG", "onFinish: " + audioPath.getPath());
        // 获得多媒体文件信息
        mAudioPath = audioPath;
        addAudioListItem(duration);

      }

      @Override
      public void onAudioDBChanged(int db) {
        pressed_view.setVolume(db * 600);
      }
    });
  }

  /**
   * Rebuilds the audio list as one section with a single row whose label carries the duration, for
   * example 7 gives 点击播放录音 (7秒); removeAllViews first keeps rows from earlier recordings from
   * piling up.
   */
  private void addAudioListItem(int duration) {
    QMUIGroupListView.OnClickListener clickListener = new QMUIGroupListView.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Any tap plays mAudioPath, the latest recording; the play listener callbacks do nothing.
        if (view instanceof QMUICommonListItemView) {
          ((QMUICommonListItemView) view).getText();
          // 播放文件
          AudioPlayManager.getInstance().startPlay(getContext(), mAudioPath, new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
            }

            @Override
            public void onStop(Uri uri) {
            }

            @Override
            public void onComplete(Uri uri) {
            }
          });
        }
      }
    };


    int size = QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height);
    mAudioItem = mAudioListView.createItemView(null, "点击播放录音 (" + duration + "秒)", "", 1, 1, size);
    int width = QMUIDisplayHelper.dp2px(getContext(), 20);
    mAudioListView.removeAllViews();
    QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext())
        .setLeftIconSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        .addItemView(mAudioItem, clickListener)
        .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0);

    section.addTo(mAudioListView);


  }

  /**
   * Criteria for fine accuracy with altitude, allowing high power use but no cost; speed and
   * bearing are not required.
   */
  private Criteria getCriteria() {
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置定位精度。
    criteria.setSpeedRequired(false);// 设置是否需要GPS等其他用户花费的设备
    criteria.setCostAllowed(false);// 设置是否需要支付费用
    criteria.setBearingRequired(false);// 设置是否需要方向信息
    criteria.setAltitudeRequired(true);// 设置是否需要海拔信息
    criteria.setPowerRequirement(Criteria.POWER_HIGH);// 设置电池耗电要求
    return criteria;
  }

  @Override
  protected void popBackStack() {
    super.popBackStack();


  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled picker or another request code leaves the current selection untouched.
    if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
      int sum = Matisse.obtainPathResult(data).size();

      long timeStamp = System.currentTimeMillis();
      // Both lists are cleared so a new pick replaces rather than extends the previous selection;
      // the adapter receives the same new paths below.
      imagesArray.clear();
      imagesPathArray.clear();
      for (int i = 0; i < sum; i++) {
        String imagePath = Matisse.obtainPathResult(data).get(i);
        // Name is workOrder, then one timestamp shared by the batch, then the index, then the
        // extension. For a path without backslashes the first substring keeps the whole path and
        // the second cuts from the last dot, so /x/a.jpg at index 1 with timestamp 1234 gives
        // workOrder12341.jpg; the index keeps names distinct within one pick.
        String fileName = "workOrder" + timeStamp + i +
            imagePath.substring(imagePath.lastIndexOf("\\") + 1).substring(imagePath.lastIndexOf("."));
        imagesArray.add(fileName);
        imagesPathArray.add(imagePath);
      }

      List<String> images = Matisse.obtainPathResult(data);

      horizontalImagesAdapter.setData(images);
      horizontalImagesAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Uploads one local image to the signature's directory under objectName, and returns without
   * uploading when no signature is held.
   */
  private void uploadImage(String objectName, String uploadImagePath) {
    // 构造上传请求
    if (mOssItem == null) {
      return;
    }

    String host = mOssItem.getHost();
    host = host.substring(host.lastIndexOf("//") + 2);
    String bucketName = host.substring(0, host.indexOf("."));
    host = host.substring(host.indexOf(".") + 1);
    host = "https://" + host;
    // The object key is directory plus objectName, the same pieces replyWorkOrder joined into the
    // image URL it posted.
    String uploadFilePath = mOssItem.getDir() + objectName;
    new AliyunUploadFile().uploadFile2(getContext()
        , mOssItem.getAccessid(), mOssItem.getSignature()
        , mOssItem.getPolicy(), host, bucketName
        , uploadFilePath, uploadImagePath, new AliyunUploadFile.onUploadSuccessListener() {
          @Override
          public void onSuccess() {
            // Each success decrements imageUploadCount; a failure only shows a tip, posted to the
            // UI thread, and leaves the count above zero, so the screen stays open.
            updateMediaUploadCount(1);
          }

          @Override
          public void onFailure() {
            asset_save_btn.post(new Runnable() {
              @Override
              public void run() {
                showTip("上传失败", true);
              }
            });
          }
        });
  }


  /**
   * Asks for camera and storage permissions, then opens the picker for up to 30 images with
   * capture enabled; the capture authority must match a FileProvider declared by the app. Results
   * arrive in onActivityResult under REQUEST_CODE_CHOOSE.
   */
  private void selectImage() {
    PermissionX.init(this)
        .permissions(PERMISSIONS_REQUIRED_IMAGE)
        .request(new RequestCallback() {
          @Override
          public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
            if (allGranted) {
              try {
                Matisse.from(DCTaskDealFragment.this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.melsator.intellisenseapp.MyFileProvider", "dc-images"))//开启相机
                    .maxSelectable(30)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
              } catch (Exception mE) {
                // A failure to open the picker is only logged.
                mE.printStackTrace();
              }
            } else {
              ToastUtils.warning(getResources().getString(R.string.dimen_permission_image));
            }
          }
        });


  }


  /**
   * 获取OSS签名
   */
  private void getOSSSignature() {
    String url = AppUtils.getServerAddress() + "/oss/signature";

    GetRequest<DCOSSResponse> request = OkGo.<DCOSSResponse>get(url).tag(this);
    request
        .headers("Content-Type", "application/json")
        .headers("tentantId", "40283581741fd48301741fd4a92a0000");

    request.execute(new JsonCallback<DCOSSResponse>() {

      @Override
      public void onSuccess(Response<DCOSSResponse> response) {
        Log.d("TAG", "onSuccess --- : " + response.body());
        DCOSSResponse ossResponse = response.body();
        // mOssItem is set only when both the body and its item are non-null; otherwise it keeps
        // its previous value.
        if (ossResponse != null && ossResponse.getItem() != null) {
          mOssItem = ossResponse.getItem();
        }
      }
    });

  }

  /**
   * 更新工单状态
   *
   * @param orderId 工单id
   * @param status  新的状态值
   */
  private void uploadWorkOrderStatus(String orderId, Integer status) {
    // The status goes in the URL path, so order 42 with status 3 becomes /workorder/42/status/3;
    // any non-null body counts as success and decrements updateOrderStatus.
    String url = AppUtils.getServerAddress() + "/workorder/" + orderId + "/status/" + status;

    PutRequest<DCWorkOrderResponse> request = OkGo.<DCWorkOrderResponse>put(url).tag(this);
    request
        .headers("Content-Type", "application/json")
        .headers("tentantId", "40283581741fd48301741fd4a92a0000");

    request.execute(new JsonCallback<DCWorkOrderResponse>() {

      @Override
      public void onSuccess(Response<DCWorkOrderResponse> response) {
        DCWorkOrderResponse orderResponse = response.body();
        if (orderResponse != null) {
          updateMediaUploadCount(3);
        }
      }
    });

  }

  /**
   * 执行工单
   */
  public void replyWorkOrder(int mDealTag
                               , String orderId, Integer status, String orderStatus, String sceneDesc) {
    // 构造请求的链接
    String workOrderUrl = AppUtils.getServerAddress() + "/workorder/" + orderId + "/record";

    // One slot per chosen image. Each slot is host/dir/name, matching the key uploadImage later
    // writes to, and the slots stay null when no signature is held. Because the array is sized
    // from imagesArray, the next check refuses to submit when no image is picked.
    String[] images = imagesArray == null ? new String[0] : new String[imagesArray.size()];
    if (mOssItem != null && imagesArray != null) {
      for (int i = 0; i < imagesArray.size(); i++) {
        String s = imagesArray.get(i);
        if (s.length() > 0) {
          images[i] = mOssItem.getHost()
              + "/" + mOssItem.getDir() + imagesArray.get(i);
        }
      }
    }
    // At least one picked image is required in every mode.
    if (images.length < 1) {
      ToastUtils.info( "请先上传图片信息。");
      return;
    }
    OkLogger.d("==>images:" + images);
    String[] audios = null;
    // A recording needs the signature to form its URL, so a missing signature triggers a new fetch
    // and the user must tap again.
    if (mAudioPath != null && mOssItem == null) {
      getOSSSignature();
      ToastUtils.info( "签名获取中，请稍后重试。");
      return;
    }
    if (mAudioPath != null) {
      String audioPath = mAudioPath.getPath();
      // The audio URL uses the recording's file name, the same object name uploadAudioFile derives
      // from the path.
      String audioName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
      audios = new String[]{mOssItem.getHost()
          + "/" + mOssItem.getDir() + audioName};
    }
    // A recording or a non-empty description is required; whitespace alone counts as a description
    // because it is not trimmed.
    if ((audios != null && audios.length >= 1) || (sceneDesc != null && sceneDesc.length() >= 1)) {
      // 不带有音频更新现场描述,现场描述和音频至少2选1
    } else {
      ToastUtils.info( "请先填写文字或上传录音信息。");
      return;
    }
    // User name, mobile and tenant come from stored preferences, each defaulting to an empty
    // string.
    String userName = PreferenceUtils.getString("userName", "");
    String mobile = PreferenceUtils.getString("mobile", "");
    String tentantId = PreferenceUtils.getString("tentantId", "");

    // 评价处理
    Integer grade = null;
    // A grade is sent only in comment mode, and the cast truncates the rating, so 3.5 stars
    // becomes 3.
    if (tr_rb_star.getVisibility() == View.VISIBLE) {
      grade = (int) rb_grade.getRating();
    }
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("sceneDesc", sceneDesc==null ?"":sceneDesc);
    paramsMap.put("executor", userName);
    paramsMap.put("mobile", mobile);
    paramsMap.put("status", status);
    paramsMap.put("workorderId", orderId);
    paramsMap.put("statusDesc", orderStatus);
    paramsMap.put("tentantId", tentantId);
    paramsMap.put("imageUrl", images);
    paramsMap.put("audioUrl", audios);
    if (grade != null) {
      paramsMap.put("grade", grade);
    }
    JSONObject docJson = new JSONObject(paramsMap);


    PostRequest<DCWorkOrderResponse> postRequest = OkGo.<DCWorkOrderResponse>post(workOrderUrl)
        .tag(this);
    postRequest
        .headers("Content-Type", "application/json")
        .headers("tentantId", "40283581741fd48301741fd4a92a0000")
        .upJson(docJson.toString())
        .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
          @Override
          public void onSuccess(Response<DCWorkOrderResponse> response) {

            DCWorkOrderResponse woResponse = response.body();

            // A null body is ignored without any message.
            if (woResponse != null) {
              Log.d("TAG", "onSuccess: " + woResponse.getStatus());
              // Uploads and the status update start only after the server accepts the record; any
              // other status shows the response's desc for six seconds and uploads nothing.
              if (woResponse.getStatus().equals("Success")) {
                //上传音频
                checkAudioAndUpload();
                //上传图片
                checkImageAndUpload();
                //更新工单状态
                if (DEAL_TAG == DEAL_TAG_EXC) {
                  //执行工单
                  uploadWorkOrderStatus(DCTaskDealFragment.this.orderId, 2);
                } else if (DEAL_TAG == DEAL_TAG_DONE){
                  //选择了完成按钮
                  uploadWorkOrderStatus(DCTaskDealFragment.this.orderId, 3);
                }else if (DEAL_TAG == DEAL_TAG_RESET){
                  //选择返工，重新进入执行状态
                  uploadWorkOrderStatus(DCTaskDealFragment.this.orderId, 2);
                }else if (DEAL_TAG == DEAL_TAG_COMMENT){
                  //评价
                  uploadWorkOrderStatus(DCTaskDealFragment.this.orderId, 5);
                }
              } else {
                showWorkOrderNoFinishedTip(woResponse.getDesc(), true);
              }


            }

          }
        });
  }

  /**
   * 上传音频
   */
  private void checkAudioAndUpload() {
    // Precondition: replyWorkOrder has already made sure mOssItem is set whenever mAudioPath is,
    // because uploadAudioFile reads mOssItem without a check.
    if (mAudioPath != null) {
      audioUploadCount = 1;
      uploadAudioFile(mAudioPath.getPath());
    }
  }

  /**
   * 上传图片
   */
  private void checkImageAndUpload() {
    // imageUploadCount is set to the full count before any upload starts, so early successes
    // cannot bring it to zero too soon. With no signature or no images, the success tip shows at
    // once and nothing is uploaded.
    if (mOssItem != null && imagesPathArray != null && imagesPathArray.size() > 0) {
      //有图片上传
      int size = imagesPathArray.size();
      imageUploadCount = size;
      String path;
      for (int i = 0; i < size; i++) {
        path = imagesPathArray.get(i);
        OkLogger.d("==>img path:" + path);
        if (path.length() != 0) {
          uploadImage(imagesArray.get(i), path);
        }
      }
    } else {
      showTip("上传成功", false);
    }
  }

  /**
   * 上传音频文件
   *
   * @param uploadImagePath 本地音频文件路径
   */
  private void uploadAudioFile(String uploadImagePath) {
    // 构造上传请求
    String host = mOssItem.getHost();
    // The object name is the text after the last slash of the local path, so /a/b/rec.ext gives
    // rec.ext; the host is then split into bucket and endpoint as in uploadImage.
    String path = uploadImagePath;
    String objectName = path.substring(path.lastIndexOf("/") + 1);
    host = host.substring(host.lastIndexOf("//") + 2);
    String bucketName = host.substring(0, host.indexOf("."));
    host = host.substring(host.indexOf(".") + 1);
    host = "https://" + host;
    String uploadFilePath = mOssItem.getDir() + objectName;

    new AliyunUploadFile().uploadFile2(getContext()
        , mOssItem.getAccessid(), mOssItem.getSignature()
        , mOssItem.getPolicy(), host, bucketName
        , uploadFilePath, uploadImagePath, new AliyunUploadFile.onUploadSuccessListener() {
          @Override
          public void onSuccess() {
            // A success decrements audioUploadCount; a failure only shows a tip.
            updateMediaUploadCount(2);
          }

          @Override
          public void onFailure() {
            asset_save_btn.post(new Runnable() {
              @Override
              public void run() {
                showTip("上传失败", true);
              }
            });
          }
        });
  }


  /**
   * Shows a success or failure icon with the message and dismisses it after 1500 ms through the
   * save button's handler; the local dialog hides the tipDialog field.
   */
  private void showTip(String message, Boolean isError) {
    Integer iconType = QMUITipDialog.Builder.ICON_TYPE_SUCCESS;
    if (isError) {
      iconType = QMUITipDialog.Builder.ICON_TYPE_FAIL;
    }

    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
        .setIconType(iconType)
        .setTipWord(message)
        .create();
    tipDialog.show();
    asset_save_btn.postDelayed(new Runnable() {
      @Override
      public void run() {
        tipDialog.dismiss();
      }
    }, 1500);
  }

  /**
   * 显示提示信息
   *
   * @param message 提示内容
   * @param isError 是否为错误提示
   */
  private void showWorkOrderNoFinishedTip(String message, Boolean isError) {
    // Same as showTip but stays 6000 ms; used for the server's rejection message.
    Integer iconType = QMUITipDialog.Builder.ICON_TYPE_SUCCESS;
    if (isError) {
      iconType = QMUITipDialog.Builder.ICON_TYPE_FAIL;
    }

    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
        .setIconType(iconType)
        .setTipWord(message)
        .create();
    tipDialog.show();
    asset_save_btn.postDelayed(new Runnable() {
      @Override
      public void run() {
        tipDialog.dismiss();
      }
    }, 6000);
  }

  /**
   * 在全部上传完成后返回上级
   */
  private synchronized void updateMediaUploadCount(int type) {
    // type 1 为图片上传; type 2 为音频上传;type 3 为更新工单状态
    if (type == 1) {
      // Counters go down only on success. For example, two images and a recording start at 2, 1
      // and 1; after both image successes, the audio success and the status success, all three
      // reach 0 and the back stack pops. synchronized serializes the decrements coming from the
      // separate callbacks.
      imageUploadCount--;
    } else if (type == 2) {
      audioUploadCount--;
    } else if (type == 3) {
      updateOrderStatus--;
    }
    //判断所有上传是否完成
    if (imageUploadCount <=0 && audioUploadCount <=0 && updateOrderStatus <= 0) {
      // Reaching zero also needs the status update, because updateOrderStatus starts at 1 while
      // the other two start at 0.
      getActivity().getSupportFragmentManager().popBackStack();
    }

  }

  private void clearData() {
  }

}
