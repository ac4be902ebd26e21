/*
 * Shows the stored bookmarks in a list. Tapping a row returns its URL to the caller and closes the
 * screen, and a long press toggles an edit mode. A row's child view opens a menu to edit, delete
 * or send the bookmark to the home screen. The list loaded in initData is indexed directly by
 * adapter position, so each removal or replacement on it is paired with the matching adapter
 * notification and, for deletes and edits, a database write. Edit mode slides each row's drag
 * handle and hides its more button, and the adapter's drag callback hands rows to the
 * ItemTouchHelper for reordering.
 */
package com.galvino.limbrowser.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.adapter.BookmarkAdapter;
import com.galvino.limbrowser.adapter.BookmarkTouchCallback;
import com.galvino.limbrowser.db.BookmarkDao;
import com.galvino.limbrowser.listener.OnItemChildClickListener;
import com.galvino.limbrowser.listener.OnItemClickListener;
import com.galvino.limbrowser.listener.OnItemLongClickListener;
import com.galvino.limbrowser.listener.OnStartDragListener;
import com.galvino.limbrowser.model.Bookmark;
import com.galvino.limbrowser.ui.widget.PopupMenuBuilder;
import com.galvino.limbrowser.util.DisplayUtils;

import java.util.List;

public class BookmarkActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener,
        OnItemChildClickListener, OnStartDragListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Loaded once from the database. Its positions match adapter positions, which is why the
     * request code in onActivityResult and the menu's captured position can index it directly.
     */
    private List<Bookmark> bookmarks;
    private BookmarkAdapter bookmarkAdapter;

    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookmark;
    }

    @Override
    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_bookmark);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.bookmark);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Turns off the cache of off-screen row views, so rows scrolled back in go through the
        // adapter again instead of being reattached as they were.
        recyclerView.setItemViewCacheSize(0);

        bookmarks = BookmarkDao.getInstance(this).queryAll();
        bookmarkAdapter = new BookmarkAdapter(bookmarks);

        bookmarkAdapter.setOnItemClickListener(this);
        bookmarkAdapter.setOnItemLongClickListener(this);
        bookmarkAdapter.setOnItemChildClickListener(this);
        bookmarkAdapter.setOnStartDragListener(this);
        recyclerView.setAdapter(bookmarkAdapter);

        // The touch callback gets this same adapter, so drag handling works on the list bound
        // above. The helper is kept in a field because onStartDrag needs it later.
        itemTouchHelper = new ItemTouchHelper(new BookmarkTouchCallback(bookmarkAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the list position passed to startActivityForResult in showItemMenu; the
        // row there is replaced by a fresh query keyed by resultCode, which is the value
        // ModifyActivity passes to setResult, and then redrawn. A cancelled edit changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // 更新修改后的书签
        bookmarks.remove(requestCode);
        bookmarks.add(requestCode, BookmarkDao.getInstance(this).query(resultCode));
        bookmarkAdapter.notifyItemChanged(requestCode);
    }

    // 创建快捷方式
    private void createShortcut(Bookmark bookmark) {
        // The shortcut reopens MainActivity with the bookmark URL as the intent data, so the page
        // arrives through getData rather than through an extra.
        Intent launchIntent = new Intent(this, MainActivity.class);
        launchIntent.setData(Uri.parse(bookmark.url));

        // Uses the launcher's install-shortcut broadcast with the standard extras: the intent to
        // launch, a label taken from the title, and the app icon resource.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, bookmark.title);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
        sendBroadcast(shortcutIntent);

        // The toast is shown straight after sending. A broadcast gives no reply, so the toast does
        // not confirm that the launcher added the icon.
        Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
    }

    // 显示更多按钮，收起拖动栏，退出编辑状态
    private void showMoreButtons() {
        // One animator drives every visible row, and 48 dp converted to pixels is how far each
        // drag handle slides. Here the handle goes from 0 to that distance, the reverse of
        // hideMoreButtons.
        float to = DisplayUtils.dp2px(this, 48);
        ValueAnimator animator = ValueAnimator.ofFloat(0, to);
        animator.setDuration(500);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            final View more = view.findViewById(R.id.iv_more);
            final View drag = view.findViewById(R.id.iv_drag);
            // Each loop pass adds its own listener that captures that row's handle, so one update
            // moves all handles together. Rows not attached at this moment are not animated and
            // rely on the adapter's mode flag set below.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drag.setTranslationX((float) animation.getAnimatedValue());
                }
            });
            more.setVisibility(View.VISIBLE);
            more.startAnimation(AnimationUtils.loadAnimation(this, R.anim.more_show));
        }
        animator.start();
        // The flag is changed after the animations start. onItemClick, onItemLongClick and
        // onBackPressed read it to choose their branch.
        bookmarkAdapter.setEditMode(false);
    }

    // 隐藏更多按钮，显示拖动栏，进入编辑状态
    private void hideMoreButtons() {
        float from = DisplayUtils.dp2px(this, 48);
        // Mirror of showMoreButtons: the handles slide from 48 dp back to 0, while the more
        // buttons become GONE and play their hide animation.
        ValueAnimator animator = ValueAnimator.ofFloat(from, 0);
        animator.setDuration(500);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            final View more = view.findViewById(R.id.iv_more);
            final View drag = view.findViewById(R.id.iv_drag);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drag.setTranslationX((float) animation.getAnimatedValue());
                }
            });
            more.setVisibility(View.GONE);
            more.startAnimation(AnimationUtils.loadAnimation(this, R.anim.more_hide));
        }
        animator.start();
        bookmarkAdapter.setEditMode(true);
    }

    // 显示书签的操作菜单，点击条目上的按钮时触发
    private void showItemMenu(View v, final int position) {
        // Menu index 0 edits, 1 deletes and 2 sends a shortcut, matching the order of the labels
        // array. The row is read from the list when an item is picked, not when the menu is built.
        PopupWindow menu = new PopupMenuBuilder().setContext(this).setItems(new String[]{"修改", "删除", "发送到桌面"}, null)
                .setOnMenuItemClickListener(new PopupMenuBuilder.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int i) {
                        Bookmark bookmark = bookmarks.get(position);
                        switch (i) {
                            case 0:
                                Intent intent = new Intent(BookmarkActivity.this, ModifyActivity.class);
                                // The bookmark id travels under "tag". ModifyActivity passes it
                                // back as its result code, which onActivityResult uses to reload
                                // the row.
                                intent.putExtra("tag", bookmark.id);
                                intent.putExtra("title", bookmark.title);
                                intent.putExtra("url", bookmark.url);
                                // The list position is used as the request code, so the result
                                // arrives already knowing which row to replace.
                                startActivityForResult(intent, position);
                                break;
                            case 1:
                                // The bookmark was read before its removal, so its id is still
                                // available for the database delete after the row is gone.
                                bookmarks.remove(position);
                                bookmarkAdapter.notifyItemRemoved(position);
                                BookmarkDao.getInstance(BookmarkActivity.this).delete(bookmark.id);
                                break;
                            case 2:
                                createShortcut(bookmark);
                                break;
                        }
                    }
                }).build();

        // The menu is shifted 64 dp left of the anchor. If the space below the anchor holds it, it
        // drops down; otherwise a y offset of minus (row height + menu height) places it above.
        // Example: anchor top 1700, row 150, menu 300, screen 1920 gives 1700+150+300 = 2150 >
        // 1920, so the offset is -450 and the menu spans 1400 to 1700, ending at the row's top.
        int xOff = -DisplayUtils.dp2px(this, 64);
        int rowHeight = v.getHeight();
        int menuHeight = menu.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (location[1] + rowHeight + menuHeight <= DisplayUtils.getScreenHeight(this)) {
            menu.showAsDropDown(v, xOff, 0);
        } else {
            menu.showAsDropDown(v, xOff, -(rowHeight + menuHeight));
        }
    }

    // 拖动栏点击，传递给ItemTouchHelper
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter when a drag handle is touched; the drag is started by hand from
        // that handle.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemClick(View v, int position) {
        // 非编辑状态下，返回对应的网址并关闭本界面
        if (!bookmarkAdapter.isEditMode()) {
            Bookmark bookmark = bookmarks.get(position);
            Intent intent = new Intent();
            intent.putExtra("url", bookmark.url);
            // Result code 0, with the chosen URL in the data under "url".
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        // 切换编辑状态
        if (bookmarkAdapter.isEditMode()) {
            showMoreButtons();
        } else {
            hideMoreButtons();
        }
        return true;
    }

    @Override
    public void onItemChildClick(View v, int position) {
        showItemMenu(v, position);
    }

    // 处于编辑状态时，返回先退出编辑状态
    @Override
    public void onBackPressed() {
        if (bookmarkAdapter.isEditMode()) {
            showMoreButtons();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the toolbar up arrow through onBackPressed, so it also leaves edit mode
                // before closing. Every item returns true.
                onBackPressed();
                break;
        }
        return true;
    }
}
