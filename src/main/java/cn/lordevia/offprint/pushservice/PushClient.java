/*
 * Asks a push server over UDP whether books in the play history have more chapters than are known
 * locally. fetchPending takes the recent tracks, and encodeRequest packs each book's tableId and
 * count. sendAndReceive sends the packet to the address and port stored in preferences and waits
 * up to ten seconds for one reply. decodeResponse then reads the server's counts and the delay
 * before the next check. The books reported as updated are the same local objects, with their rank
 * overwritten.
 */
package cn.lordevia.offprint.pushservice;

import android.util.SparseArray;

import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.localdata.PlaylistManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.PreferenceStore;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PushClient {

	private static final int TIMEOUT_SECONDS = 10;

	private String serverIp;
	private List<BookInfo> pending;
	private int serverPort;

	private byte[] sendAndReceive(byte[] send) {
		serverIp = PreferenceStore.getString(AppConstants.PUSH_IP_KEY, AppConstants.DEFAULT_PUSH_SERVER_IP);
		serverPort = PreferenceStore.getInt(AppConstants.PUSH_PORT_KEY, AppConstants.DEFAULT_PUSH_SERVER_PORT);
		InetAddress serverAddr;
		try {
			serverAddr = InetAddress.getByName(serverIp);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		}
		DatagramSocket socket;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(TIMEOUT_SECONDS * 1000);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		DatagramPacket sendPacket = new DatagramPacket(send, send.length, serverAddr, serverPort);
		// Replies are read into 256 bytes; a longer datagram is cut off.
		byte[] receiveBuffer = new byte[256];
		DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
		try {
			socket.send(sendPacket);
			socket.receive(receivePacket);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			socket.disconnect();
			socket.close();
		}
		// getData returns the whole 256-byte buffer, so the bytes past the received length stay
		// zero.
		return receivePacket.getData();
	}

	private static byte[] encodeRequest(List<BookInfo> data) {
		if (data == null)
			return null;

		// A 17-byte header (two 1s, 14 zero bytes, one count byte) plus 8 bytes per book, so two
		// books give 33 bytes.
		int len = 1 + 1 + 14 + 1 + data.size() * 2 * 4;
		byte[] array = new byte[len];
		int pos = 0;
		array[pos++] = 1;
		array[pos++] = 1;
		pos += 14;

		// Only the low 8 bits of the list size are sent.
		array[pos++] = (byte) data.size();
		for (BookInfo b : data) {
			int t = b.tableId;
			// Each int goes out low byte first: t << 24 >> 24 keeps bits 0-7, t << 16 >> 24 keeps
			// bits 8-15, and so on.
			array[pos++] = (byte) (t << 24 >> 24);
			array[pos++] = (byte) (t << 16 >> 24);
			array[pos++] = (byte) (t << 8 >> 24);
			array[pos++] = (byte) (t >> 24);
			int c = b.count;
			array[pos++] = (byte) (c << 24 >> 24);
			array[pos++] = (byte) (c << 16 >> 24);
			array[pos++] = (byte) (c << 8 >> 24);
			array[pos++] = (byte) (c >> 24);
		}

		return array;

	}

	private PushResult decodeResponse(final byte[] array, List<BookInfo> local) {
		if (array == null || array.length < 16 || local == null)
			return null;
		PushResult info = new PushResult();
		info.state = array[1];
		// Bytes 2 and 3 hold a unit code and an amount, which convertToMinutes turns into minutes.
		info.status = convertToMinutes(array[2], array[3]);
		// The entry count from byte 16 is capped by what fits after the 17-byte header; a 256-byte
		// buffer allows at most 29.
		int count = Math.min(array[16], (array.length - 16 - 1) / 8);
		SparseArray<BookInfo> response = new SparseArray<BookInfo>();
		int pos = 16 + 1;
		int tid;
		int tcnt;
		BookInfo b;
		for (int i = 0; i < count && i + 7 < array.length; i++) {
			b = new BookInfo();
			tid = 0;
			// Reading from pos + 3 down to pos rebuilds the low-byte-first int in the same layout
			// that encodeRequest writes.
			for (int k = pos + 3; k >= pos; k--) {
				tid <<= 8;
				tid |= array[k] & 0xff;
			}
			tcnt = 0;
			for (int k = pos + 7; k >= pos + 4; k--) {
				tcnt <<= 8;
				tcnt |= array[k] & 0xff;
			}
			b.tableId = tid;
			b.count = tcnt;
			response.append(tid, b);
			pos += 8;
		}

		info.items = new ArrayList<BookInfo>();
		for (BookInfo b0 : local) {
			b = response.get(b0.tableId);
			// A book counts as updated only when the server count exceeds local count plus rank:
			// count 10, rank 0 and server 13 set rank to 3, and a later reply of 13 no longer
			// reports it.
			if (b != null && b.count > b0.count + b0.rank) {
				b0.rank = b.count - b0.count;
				info.items.add(b0);
			}
		}
		return info;
	}

	public final PushResult fetchPending() {

		// The books of the play history, with the chapter counts known here.
		List<ExtendedBookInfo> recents = PlaylistManager.getInstance().getTracks();
		pending = recents == null ? new ArrayList<BookInfo>() : new ArrayList<BookInfo>(recents);

		// An empty history sends no request.
		if (pending == null || pending.size() == 0)
			return null;

		byte[] send = encodeRequest(pending);

		byte[] received = sendAndReceive(send);

		PushResult info = decodeResponse(received, pending);
		return info;
	}

	/**
	 * 小时、天、周转化为分钟单位
	 */
	private int convertToMinutes(int unit, int num) {
		// Unit codes 2 to 5 mean minutes, hours, days and weeks, so unit 4 with 2 gives 2880; any
		// other code gives 0.
		switch (unit) {
		case 5: // 周
			return num * 60 * 24 * 7;
		case 4: // 天
			return num * 60 * 24;
		case 3: // 小时
			return num * 60;
		case 2: // 分
			return num;
		default:
			return 0;
		}
	}
}
