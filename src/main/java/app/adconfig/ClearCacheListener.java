/*
 * Handles the confirm button of the clear-cache dialog. It asks the DownloadFacade singleton to
 * clear its cache, then deletes two StorageUtils directories if they hold any bytes, and shows a
 * toast with the total file count and formatted size. The facade's result is used only when it is
 * a two-element array of count then bytes; otherwise both totals start at zero.
 */
package app.adconfig;

import android.view.View;

import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.StorageUtils;

import java.io.File;

/** 确定删除的事件点击委托 */
class ClearCacheListener implements View.OnClickListener {
	final MenuPopup menu;

	ClearCacheListener(MenuPopup _menu) {
		menu = _menu;
	}

	@Override
	public void onClick(View v) {
		DownloadFacade dm = DownloadFacade.getInstance();
		long[] infos = dm.clearCache();
		long cleanCount = 0l;
		long cleanSize = 0l;
		if(infos != null && infos.length == 2) {
			cleanCount = infos[0];
			cleanSize = infos[1];
		}

		// 清空第一个缓存文件夹
		String folder = StorageUtils.getDirectory(3);
		File directory = new File(folder);
		// A folder is counted and deleted only when what it holds is more than 0 bytes.
		long size = FileUtil.getFileSize(folder);
		if(size > 0) {
			cleanCount += 2;// 计为2个文件
			cleanSize += size;
			FileUtil.deleteDir(folder);
		}

		// 清空第二个缓存文件夹
		folder = StorageUtils.getDirectory(7);
		directory = new File(folder);
		size = FileUtil.getFileSize(folder);
		if(size > 0) {
			// The entries directly inside the folder are counted before deleteDir runs; after
			// deletion there would be nothing left to list.
			cleanCount += directory.listFiles().length;// 清除文件数
			cleanSize += size;
			FileUtil.deleteDir(folder);
		}

		String info = "已清除"+cleanCount+"个文件,为您清理"+DateUtils.formatFileSize(cleanSize)+"空间";
		DateUtils.showLongToast(info);
	}
}
