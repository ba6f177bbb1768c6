package com.zalvitra.reactnativeijkplayer.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * 视频控制器(IMediaController)
 * 提供操作媒体播放器的快进/快退/暂停/继续等操作界面
 * 支持MediaController类一样的用户接口和方法。
 */
public interface IMediaController {

	/**
	 * 隐藏控制条
	 */
	void hide();

	/**
	 * @return 控制条是否显示
	 */
	boolean isShowing();

	/**
	 * 设置控制条是否可用
	 * @param enabled 开启
	 */
	void setEnabled(boolean enabled);

	/**
	 * 设置媒体控制器的播放控制接口
	 * @param player 控制层
	 */
	void setMediaPlayer(MediaController.MediaPlayerControl player);

	/**
	 * 设置控制器的锚点视图
	 * @param view 显示控制器的锚点
	 */
	void setAnchorView(View view);

	/**
	 * 显示控制条一段时间。
	 * @param timeout 超时 単位毫秒
	 */
	void show(int timeout);

	/**
	 * 显示控制条
	 */
	void show();

	/**
	 * 在指定视图上显示控制条一次
	 *
	 * @param view 显示控制条的可视视图位置。
	 */
	void showOnce(View view);
}
