/*
 * Writes a paper's text and its list of time points into files with fixed names under a given
 * folder. Each method first creates the folder and writes its file only when that file does not
 * exist yet, so a second call leaves the earlier file as it is. Any exception is printed and
 * swallowed.
 */
package app.player.paper;

import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.StringUtil;

import java.io.File;
import java.util.List;

/**
 * @ClassName: PaperStorage
 * @Description: 时间点xml文件存放的管理类
 */
public class PaperStorage {

	/**
	 * 保存习题册文本内容进xml文件
	 * @param paperText
	 * @param paperPath
	 * @param paperName
	 */
	public static void savePaper(String paperText, String paperPath, String paperName) {

		try {
			if (StringUtil.isNotNull(paperText)
					&& StringUtil.isNotNull(paperName)) {
				FileUtil.createFolder(paperPath);
				String res = paperPath + File.separator + "paper.xml";
				File file = new File(res);
				// Because of this existence check a save happens only once: calling again with
				// different text keeps the first paper.xml.
				if (!file.exists()) {
					file.createNewFile();
					FileUtil.writeFile(res, paperText, paperName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存时间点内容至xml文件
	 * @param tmList
	 * @param paperPath
	 */
	public static void saveTimePoints(List<TimePoint> tmList, String paperPath) {

		try {
			FileUtil.createFolder(paperPath);
			String res = paperPath + File.separator + "timepoint.xml";
			File file = new File(res);
			// A null list skips the write, and an existing timepoint.xml is kept unchanged.
			if (!file.exists() && tmList!=null) {
				PaperXmlParser.writeTimeList(tmList, file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
