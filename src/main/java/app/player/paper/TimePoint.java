/*
 * Holds one timed piece of text, its start and end times, with public fields plus matching getters
 * and setters.
 */
package app.player.paper;

public class TimePoint {
	public String text;// 文本

	public int startTime;// 开始时间

	public int endTime;// 结束时间

	public int getEndTime() {
		return endTime;
	}

	public String getText() {
		return text;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

}
