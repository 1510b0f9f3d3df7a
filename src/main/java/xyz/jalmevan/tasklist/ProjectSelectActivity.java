/*
 * Lets the user pick one project from a tree and hands its uuid and name back to the caller as the
 * activity result. onCreate reads the hasRoot extra. init wires the toolbar and then calls
 * initNodeTree, which fetches every project on a worker thread, fills projectList with
 * Node(parentUuid, uuid, name) entries, and on the UI thread builds a TreeListView over that list
 * and hides the loading row. Confirming reads the first selected node from the tree. With hasRoot
 * 0 it returns that node at once; otherwise a dialog asks first. addSubProject fills the same list
 * by recursing through child projects over blocking HTTP calls.
 */
package xyz.jalmevan.tasklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import xyz.jalmevan.tasklist.entity.Node;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.util.ToolbarListener;
import xyz.jalmevan.tasklist.widget.TreeListView;

@EActivity(R.layout.activity_project_select)
public class ProjectSelectActivity extends BaseActivity {
    
    @ViewById
    Toolbar toolbar;
    @ViewById
    LinearLayout llLoading;
    @ViewById
    LinearLayout linearLayout;
    
    /**
     * Only 1 adds the synthetic root node in initNodeTree, but any nonzero value sends
     * confirmation through the move dialog.
     */
    private int hasRoot = 0;
    ToolbarHelper toolbarHelper;
    TreeListView treeListView;
    
    /**
     * Written by initNodeTree's worker thread and later read by the TreeListView built on the UI
     * thread. initNodeTree clears it first, so each call starts the list afresh.
     */
    ArrayList<Node> projectList = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps the default 0, so no root node is added and no dialog is
            // shown.
            hasRoot = intent.getIntExtra("hasRoot", 0);
        }
    }
    
    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "选择项目", false, R.drawable.ic_left, -1, -1, "确定");
    
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }
    
            @Override
            public void rightTxtClicked() {
                // Before the tree is built nothing can be selected.
                final List<Node> nodeList = treeListView != null ? treeListView.get() : new ArrayList<Node>();
                // An empty list also covers a tap before the worker has built the tree, since
                // treeListView is still null then.
                if (nodeList.size() <= 0) {
                    Toast.makeText(ProjectSelectActivity.this, "至少选择一个项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When several nodes are selected, only the first one in the list from
                // treeListView.get() is returned.
                if (hasRoot == 0) {
                    Node node = nodeList.get(0);
                    String curId = node.getCurId();
                    String value = node.getValue();
                    Intent intent = new Intent();
                    intent.putExtra("projUuid", curId);
                    intent.putExtra("projName", value);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Only the name is read here, to build the confirmation message; the uuid is
                    // read again when the user confirms.
                    Node node = nodeList.get(0);
                    String value = node.getValue();
                
                    OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(ProjectSelectActivity.this);
                    mMaterialDialog
                        .setTitle("移动项目")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setTitleTextSize((float) 22.5)
                        .setMessage("您确定移动所选择的项目到[" + value + "]？")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24)
                        .setNegativeButtonTextSize(24)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // nodeList is the list captured when the toolbar text was tapped,
                                // so the result is taken from that same list.
                                mMaterialDialog.dismiss();
                                Node node = nodeList.get(0);
                                String curId = node.getCurId();
                                String value = node.getValue();
                                Intent intent = new Intent();
                                intent.putExtra("projUuid", curId);
                                intent.putExtra("projName", value);
                                // The extras match the direct path, so callers handle both paths
                                // alike; picking the synthetic root returns projUuid "-1".
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(true)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {}
                        })
                        .show();
                }
            }
        };

        try {
            initNodeTree();
        }catch (Exception ee){
        
         }
    }

    /**
     * Returns projectList right after starting the worker, before any reply arrives. The caller
     * therefore sees only what is already there, for example one root entry when hasRoot is 1, or
     * an empty list.
     */
    public List<Node> initNodeTree() {
        projectList.clear();
        // The root gets id "-1" under parent "-2", and top-level projects below get parent "-1".
        // When the root is present they hang beneath it.
        if (hasRoot == 1) {
            projectList.add(new Node("-2", "-1", "根项目"));
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A blocking call, which is why this runs on its own thread rather than on the
                    // UI thread.
                    String s = HttpUtils.get(Constants.API_URL + "safe/team/allProjectList");
                    try {
                        if (s != null) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            // Only errCode "1" is read as success; any other response, or one that
                            // is not JSON, leaves the list as it was.
                            if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                JSONArray content = jsonObject.getJSONArray("dataSource");
                                if (content != null) {
                                    for (int i = 0; i < content.size(); i++) {
                                        JSONObject projectJson = content.getJSONObject(i);
                                        String projectName = projectJson.getString("name");
                                        String uuid = projectJson.getString("uuid");
                                        JSONObject pJson = projectJson.getJSONObject("parentProject");
                                        // A project without a parentProject object is treated as
                                        // top level, using the same "-1" that the synthetic root
                                        // uses as its id.
                                        String parentUuid = "-1";
                                        if (pJson != null) {
                                            parentUuid = pJson.getString("uuid");
                                        }
                                        projectList.add(new Node(parentUuid, uuid, projectName));
                                    }
                                }
                            }
                        }
                    } catch (Exception ee) {

                    }
        
        
                    // The tree is built even when the request failed or was rejected, so the user
                    // then sees only the root or an empty tree instead of an endless loading row.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            treeListView = new TreeListView(ProjectSelectActivity.this, projectList);
                            treeListView.setLayoutParams(
                                new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ));
                
                            linearLayout.addView(treeListView);
                            // INVISIBLE rather than GONE keeps the loading row's space in the
                            // layout.
                            llLoading.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }).start();
        }catch (Exception ee){

        }
        
        return projectList;
    }
    
    /*
    根据父项目id找到子项目
     */
    void addSubProject(final String parentUuid) {
        // Depth first: each child is added under parentUuid, and its own children are fetched
        // before the next sibling. Every level is a blocking request, so this must run off the
        // main thread. Here the reply nests the array as dataSource.content, not as a bare
        // dataSource array.
        try {
    		//子项目列表
        	String s = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6?parent_uuid=" + parentUuid);
        	if (s != null) {
        		JSONObject jsonObject = JSON.parseObject(s);
        		// A reply with no errCode throws here, and the catch below ends this level
        		// silently while keeping the entries already added.
        		if (jsonObject != null && jsonObject.getString("errCode").equals("1")) {
        			JSONObject dataSourceJSON = jsonObject.getJSONObject("dataSource");
        			if(dataSourceJSON != null){
        				JSONArray content = dataSourceJSON.getJSONArray("content");
					if (content != null) {
						for (int i = 0; i < content.size(); i++) {
							JSONObject projectJson = content.getJSONObject(i);
							String projectName = projectJson.getString("name");
							String uuid = projectJson.getString("uuid");
							// The string concatenation turns a null parentUuid into the text
							// "null" instead of passing null to Node.
							projectList.add(new Node("" + parentUuid, uuid, projectName));
							addSubProject(uuid);
						}
					}
        			}
				}
			}
		} catch(Exception ee){

		}
    }
}
