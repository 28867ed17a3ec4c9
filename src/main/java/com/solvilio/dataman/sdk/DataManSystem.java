/*
 * Connects an Android app to a barcode reader over one of several SystemConnector transports and
 * carries the DMCC command and response traffic for that connection. Calls such as sendCommand
 * queue a CommandInfo on a single writer thread, and WriterTask registers it in mPendingCommands
 * before writing it. ReaderTask pulls raw bytes into parseReadBuffer, which feeds DmccParser byte
 * by byte. Each finished message either completes its pending command or is raised as an event on
 * mHandler through EventDispatcher. connect() must succeed before any command is accepted, because
 * it builds the parser and executors that disconnect() and cleanupConnection() later tear down.
 */
package com.solvilio.dataman.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.exceptions.DataManException;
import com.solvilio.dataman.sdk.exceptions.DataManOperationException;
import com.solvilio.dataman.sdk.exceptions.IncorrectChecksumException;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.InvalidParameterException;
import com.solvilio.dataman.sdk.exceptions.OperationCanceledException;
import com.solvilio.dataman.sdk.exceptions.ParameterRejectedException;
import com.solvilio.dataman.sdk.exceptions.SystemOfflineException;
import com.solvilio.dataman.sdk.exceptions.UnknownErrorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A public class that represents and gives access to industrial readers which
 * support the Data Manager Command Channel (DMCC) Protocol.
 */
public class DataManSystem
{
	// Allow users to easily get the version of the library
	public static String getVersion()
	{
		// Returns a fixed literal, so the reported value changes only when this source changes.
		return "2.2.1 (97)";
	}

	/* THREADS */

	private static final int BATTERY_UPDATE_FREQUENCY_MILLIS = 60000;
	/**
	 * Created only by the constructor when the connector is an MXConnectServiceConnector and is
	 * null otherwise, which is why disconnect() checks for null. The no-argument Handler binds to
	 * the Looper of the thread that builds this object.
	 */
	private Handler batteryUpdateHandler;
	/**
	 * Posted by retrieveBatteryStateFromDms after every battery reply, which forms a repeating
	 * query cycle; disconnect() removes it from batteryUpdateHandler to end the cycle.
	 */
	private Runnable batteryStateUpdateRunnable = new Runnable()
	{
		public void run()
		{
			retrieveBatteryStateFromDms();
		}
	};

	//Handles reading incoming responses from Solvilio DMCC enabled devices
	private class ReaderTask implements Runnable
	{
		/**
		 * Cleared by forceStop() or by a closed stream, and checked only between reads, so a read
		 * that is already blocked finishes before the loop notices.
		 */
		private boolean running = true;

		void forceStop()
		{
			running = false;
		}

		public void run()
		{
			log("ReaderThread.run", "Starting main loop...");

			// One buffer is reused for every read; the bytes read are copied out before parsing,
			// so the parser never sees stale bytes from an earlier, longer read.
			byte[] buffer = new byte[32767];

			// Each pass is one blocking read from mConnector followed by parsing of whatever
			// arrived.
			while (running)
			{
				// Waiting on this call to return
				int bytesReceived = mConnector.read(buffer, 0, buffer.length);

				// -1 means the stream was closed
				if (bytesReceived == -1)
				{
					// A closed stream ends this loop and starts the normal disconnect path, which
					// raises the disconnected event if the connector reports it was connected.
					log("ReaderThread.run", "Stream closed with an error.");
					running = false;
					disconnect();
					break;
				}
				// An empty read is skipped before the heartbeat reset, so only real data counts as
				// a sign of life.
				if (bytesReceived == 0)
				{
					log("ReaderThread.run", "0 bytes read");
					continue;
				}

				// If the heartbeat is running, reset it every time we receive
				// data from DMS
				cancelHeartbeat();
				// Cancelling and rescheduling on every read means HeartbeatTask runs only after
				// mHeartbeatInterval milliseconds without incoming data.
				if (mHeartbeatEnabled)
					startHeartbeat();

				// For example, a 120-byte read yields a 120-byte array, so parseReadBuffer can use
				// data.length as the end of valid input.
				byte[] data = Arrays.copyOf(buffer, bytesReceived);
				parseReadBuffer(data);
			}

			log("ReaderThread.run", "Finished.");
		}
	}

	// Registers the given command as pending and writes it to the device
	private class WriterTask implements Runnable
	{
		/**
		 * The command this task sends. run() registers it as pending and either fails it or
		 * schedules its timeout.
		 */
		private CommandInfo mCommandInfo;

		private WriterTask(CommandInfo commandInfo)
		{
			this.mCommandInfo = commandInfo;
		}

		// Render the command into the string it represents and write it
		private Exception writeCommand()
		{
			try
			{
				//Build the command to send
				String extraHeaders = mExtraHeaderData != null && !mExtraHeaderData.isEmpty() ? ";" + mExtraHeaderData : "";
				// With id 7, no extra header data and the command GET DEVICE.TYPE, this builds
				// "||0:7;1>GET DEVICE.TYPE" plus CRLF. With extra header data abc, the header
				// becomes "||0:7;1;abc>". The id placed here is the key that
				// processCommandResponse later uses to find this command again.
				String command = String.format("||0:%s;1%s>%s\r\n", mCommandInfo.getId(), extraHeaders, mCommandInfo.getCommand());

				log("WriterTask.writeCommand", String.format("Sending command [#%d] to wire: ", mCommandInfo.getId()) + command.replace("\r\n", ""));
				// Encoding uses the current mCharset, so setCharset changes the bytes of every
				// later command.
				byte[] encodedCommand = command.getBytes(mCharset);

				// Write the command prefix
				if (!mConnector.write(encodedCommand, 0, encodedCommand.length))
					throw new IOException("Command write has failed");

				//If there is binary data to send...
				if (mCommandInfo.getBinaryData() != null)
				{
					// -1 is set only by the camera factory methods; every other connector writes
					// binary data in writeChunkSize pieces.
					if (writeChunkSize == -1)
					{
						//Write in one big chunk
						if (!mConnector.write(mCommandInfo.getBinaryData(), 0, mCommandInfo.getBinaryData().length))
							throw new IOException("Command binary data write has failed");
					}
					else
					{
						// The buffer is filled one chunk at a time; for example, 10000 bytes at
						// the default 4096 go out as writes of 4096, 4096 and 1808 bytes.
						byte[] chunk = new byte[writeChunkSize];

						ByteArrayInputStream reader = new ByteArrayInputStream(mCommandInfo.getBinaryData());

						int bytesRead;
						// read returns -1 once the array is used up, which ends the loop.
						// bytesRead limits each write so the stale tail of a partly filled chunk
						// is never sent.
						while ((bytesRead = reader.read(chunk)) > 0)
							mConnector.write(chunk, 0, bytesRead);
						
						reader.close();
					}
				}
			}
			catch (Exception e)
			{
				// The exception is returned instead of thrown so that run() can remove the command
				// from the pending map before reporting the error.
				return e;
			}

			return null;
		}

		public void run()
		{
			// The command is registered before it is written, so a reply that comes back quickly
			// still finds its entry in processCommandResponse rather than being ignored as late.
			mPendingCommands.put(mCommandInfo.getId(), mCommandInfo);
			// Writes the header line and then any binary data in one pass; a non-null result means
			// nothing after the failing step was sent.
			Exception e = writeCommand();
			if (e != null)
			{
				// A command that failed to send is removed so that a stray reply with its id is
				// ignored, and its error goes to CommandInfo.setError.
				mPendingCommands.remove(mCommandInfo.getId());
				log("WriterTask.run", String.format("Command \"%s\" [#%d] could not be sent.", mCommandInfo.getCommand(), mCommandInfo.getId()));
				mCommandInfo.setError(e);
			}
			else
			{
				try
				{
					// The CommandInfo itself is scheduled on mTimeoutExecutor to run after its own
					// timeout in milliseconds, counted from the end of the write.
					mTimeoutExecutor.schedule(mCommandInfo, mCommandInfo.getTimeout(), TimeUnit.MILLISECONDS);
				}
				catch (Exception ex)
				{
					// In here it's very likely that the executor has been
					// shutdown, this means we're shutting down
					log("WriterTask.run", "DMS is currently cleaning up");
				}
			}
		}
	};

	// This should be executed when disconnect() is called
	private class DisconnectThread extends Thread
	{
		/**
		 * The instance whose disconnected event is raised; it is passed in because this thread may
		 * be started from a callback.
		 */
		private final DataManSystem mDataManSystem;

		public DisconnectThread(DataManSystem dataManSystem)
		{
			super("DMSDisconnectThread");
			this.mDataManSystem = dataManSystem;
		}

		@Override
		public void run()
		{
			// The event and the executor cleanup happen only when the connector reports it was
			// connected; in both branches the state ends as Disconnected.
			boolean wasConnected = mConnector.disconnect();
			if (wasConnected)
			{
				// Runs before the state changes, so pending commands are failed with
				// OperationCanceledException before listeners see the disconnect.
				cleanupConnection();

				mConnectionState = ConnectionState.Disconnected;
				mEventDispatcher.raiseDisconnectedEvent(mDataManSystem);
			}
			else
				mConnectionState = ConnectionState.Disconnected;
		}
	}

	private class BatteryReporterTask implements Runnable
	{
		@Override
		public void run()
		{
			//Sends the battery percentage of the phone to the DMS via the given connection

			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver for the battery-changed action returns the last sticky
			// battery Intent without subscribing to updates.
			Intent batteryStatus = context.registerReceiver(null, ifilter);
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// For example, level 45 and scale 100 give 0.45 and then 45. The int cast truncates,
			// so level 2 and scale 3 report 66.
			float batteryPct = level / (float) scale;
			int batteryPercentage = (int) (batteryPct * 100);

			// sendCommand drops this silently unless the state is Connected, so a report that
			// fires during disconnect sends nothing.
			sendCommand("SET MOBILE-DEVICE.BATTERY-STATE " + batteryPercentage);
			log(BatteryReporterTask.class.getSimpleName(), "Reporting Battery Percent: " + batteryPercentage);

		}
	};

	/**
	 * Runs WriterTask instances one at a time, so commands reach the wire in the order they were
	 * queued. It is created by connect() and shut down by cleanupConnection().
	 */
	private ExecutorService mWriterExecutor;
	/**
	 * Runs each sent CommandInfo after its timeout; it is created with zero core threads in
	 * connect().
	 */
	private ScheduledExecutorService mTimeoutExecutor;
	/**
	 * Runs the single ReaderTask for the current connection.
	 */
	private ExecutorService mReaderExecutor;
	/**
	 * Hosts both the heartbeat timer and the periodic BatteryReporterTask, so shutting it down
	 * stops both.
	 */
	private ScheduledExecutorService mHeartbeatExecutor;
	/**
	 * The heartbeat run that is scheduled at present, if any; replaced on every startHeartbeat().
	 */
	private ScheduledFuture<?> mHeartbeatFuture;
	/**
	 * Kept so disconnect() can cancel the repeating battery report.
	 */
	private ScheduledFuture<?> mBatteryReporterFuture;
	/**
	 * Kept so that disconnect paths can stop the read loop with forceStop() before closing the
	 * connector.
	 */
	private ReaderTask mReaderTask;

	/* FIELDS */

	private static final String ACCESSORY_SESSION_CLOSE_COMMAND = "SESSION.CLOSE";

	// An atomic counter to ensure that command's id's are unique
	private static AtomicInteger internalCommandId = new AtomicInteger(0);

	/**
	 * Set only by createDataManSystemForMXDevice, which is also the only factory that turns on the
	 * battery reporter that reads it.
	 */
	private Context context;

	private final String defaultUserName = "admin";
	private final String defaultPassword = "";

	// Whether this object is connecting, connected or disconnected
	private volatile ConnectionState mConnectionState = ConnectionState.Disconnected;

	// Handles the events from the readers
	private DmccParser mParser;
	// Keeps track of all pending command objects
	@SuppressLint("UseSparseArrays")
	private Map<Integer, CommandInfo> mPendingCommands = Collections.synchronizedMap(new HashMap<Integer, CommandInfo>());
	// Defines the character set to be used
	private Charset mCharset = Charset.forName("US-ASCII");

	/**
	 * Set by the constructor from the connector type; it stays null for a connector type the
	 * constructor does not list.
	 */
	private DataManDeviceClass mDeviceClass;
	/**
	 * Null until setResultTypes is called; connect() sends it during the handshake.
	 */
	private EnumSet<ResultType> mResultTypes;
	// Extra data that can be placed at the end of the DMCC header
	private String mExtraHeaderData;
	// Timeout on commands, in milliseconds
	private int mTimeout;
	/**
	 * Read by ReaderTask after every read to decide whether to rearm the heartbeat timer.
	 */
	private boolean mHeartbeatEnabled;
	// Period of the heartbeat, in milliseconds
	private int mHeartbeatInterval;
	/**
	 * Checked after each live image arrives; clearing it stops the request chain after the reply
	 * already in flight.
	 */
	private boolean mLiveImageEnabled;

	// Manages all the input/output to/from the device
	private SystemConnector mConnector;
	// If TRUE, we will FLUSH the reader's buffer upon connection
	private boolean mFlushBufferEnabled = true;
	// If TRUE, we will report battery percentage to the device periodically
	private static final int BATTERY_REPORTER_INTERVAL = 30000;
	/**
	 * Turned on only by the MX factory; connect() schedules the reporter every
	 * BATTERY_REPORTER_INTERVAL milliseconds, with the first report one interval after the
	 * handshake.
	 */
	private boolean mBatteryReporterEnabled;
	// Handler on which events are raised
	private Handler mHandler;
	// The following is used to signal the events
	private EventDispatcher mEventDispatcher;

	// If we are running a "disconnect" command, this will be set to the message
	// id
	// so we don't process it like a regular command and instead we will
	// disconnect
	private int mDisconnectCommandId = -1;

	// Whether the result from the reader should be treated as a final response
	// on READ commands
	private boolean mExpectReadStringAsResponse;
	// Size of the chunks binary data is written in; -1 writes it all at once
	// (used for the camera connector)
	private int writeChunkSize = 4096;

	// Commands waiting to be sent by sendBatchCommands()
	private List<String> batchDmccCommands = Collections.synchronizedList(new ArrayList<String>());

	/* PRIMARY METHODS */

	// Protect this class's default constructor
	private DataManSystem(SystemConnector systemConnector)
	{
		// Delegates with a null handler, so events of instances built this way are raised on the
		// main thread.
		this(systemConnector, null);
	}

	// Events are raised on the given handler, or on the main thread if none
	// is given
	private DataManSystem(SystemConnector systemConnector, Handler eventHandler)
	{
		this.mConnector = systemConnector;
		// Every event callback is posted through this handler, so listeners run on its Looper
		// rather than on the reader thread.
		this.mHandler = eventHandler != null ? eventHandler : new Handler(Looper.getMainLooper());
		this.mEventDispatcher = new EventDispatcher(this.mHandler);
		// Default command timeout of 5000 ms and heartbeat interval of 2000 ms; both can be
		// changed before connecting.
		this.mTimeout = 5000;
		this.mHeartbeatInterval = 2000;

		// Chooses the device class from the connector type. Only the MXConnectServiceConnector
		// also gets a battery update handler, which retrieveBatteryStateFromDms needs.
		if (mConnector instanceof MXConnectServiceConnector)
		{
			batteryUpdateHandler = new Handler();
			mDeviceClass = DataManDeviceClass.MX;
		}
		else if (mConnector instanceof UsbConnector || mConnector instanceof UsbAccessoryConnector || mConnector instanceof BluetoothConnector)
			mDeviceClass = DataManDeviceClass.MX;
		else if (mConnector instanceof CameraConnector)
			mDeviceClass = DataManDeviceClass.PhoneCamera;
		else if (mConnector instanceof EthernetConnector)
			mDeviceClass = DataManDeviceClass.Network;
	}

	// Entry point to connect to an MX device through the MX Connect service
	public static DataManSystem createDataManSystemForMXDevice(Context context)
	{
		return createDataManSystemForMXDevice(context, null);
	}

	public static DataManSystem createDataManSystemForMXDevice(Context context, Handler eventHandler)
	{
		// The eventHandler may be null, in which case the constructor falls back to the main
		// Looper.
		DataManSystem dms = new DataManSystem(new MXConnectServiceConnector(context, false), eventHandler);
		// Keeps the application context instead of the caller's context, for use by
		// BatteryReporterTask.
		dms.context = context.getApplicationContext();
		// Only this factory enables battery reporting; instances for other transports never
		// schedule BatteryReporterTask.
		dms.mBatteryReporterEnabled = true;

		return dms;
	}

	// Entry point to establish a bluetooth connection to a device
	public static DataManSystem createDataManSystemOverBlutooth(BluetoothDevice bluetoothDevice)
	{
		// Builds a BluetoothConnector for the device; nothing is opened until connect() is called.
		return new DataManSystem(new BluetoothConnector(bluetoothDevice));
	}
	
	public static DataManSystem createDataManSystemOverBlutooth(BluetoothDevice bluetoothDevice,Handler eventHandler)
	{
		return new DataManSystem(new BluetoothConnector(bluetoothDevice),eventHandler);
	}

	// Entry point to establish an ethernet connection to a device
	public static DataManSystem createDataManSystemOverEthernet(InetAddress reader)
	{
		// Uses the EthernetConnector's own default port; the overloads that take a port pass it
		// through.
		return new DataManSystem(new EthernetConnector(reader));
	}

	public static DataManSystem createDataManSystemOverEthernet(InetAddress reader, int port)
	{
		return new DataManSystem(new EthernetConnector(reader, port));
	}

	public static DataManSystem createDataManSystemOverEthernet(InetAddress reader, Handler eventHandler)
	{
		return new DataManSystem(new EthernetConnector(reader), eventHandler);
	}

	public static DataManSystem createDataManSystemOverEthernet(InetAddress reader, int port, Handler eventHandler)
	{
		return new DataManSystem(new EthernetConnector(reader, port), eventHandler);
	}

	// Entry point to use the phone's camera
	public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions)
	{
		// The CameraConnector receives cameraMode and previewOptions unchanged; this overload sets
		// no preview container.
		DataManSystem dms = new DataManSystem(new CameraConnector(context, cameraMode, previewOptions));

		// Camera doesn't like chunk writing, use full writing
		dms.writeChunkSize = -1;

		return dms;
	}

	public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions, ViewGroup cameraContainer)
	{
		CameraConnector cameraConnector = new CameraConnector(context, cameraMode, previewOptions);
		// The container is set before the DataManSystem exists; setCameraPreviewContainer can
		// replace it later.
		cameraConnector.setCameraContainer(cameraContainer);
		DataManSystem dms = new DataManSystem(cameraConnector);

		// Camera doesn't like chunk writing, use full writing
		dms.writeChunkSize = -1;

		return dms;
	}

	public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions, ViewGroup cameraContainer, String registrationKey)
	{
		CameraConnector cameraConnector = new CameraConnector(context, cameraMode, previewOptions);
		cameraConnector.setCameraContainer(cameraContainer);
		// A null key leaves the connector's registration key untouched instead of overwriting it.
		if (registrationKey != null)
			cameraConnector.setRegistrationKey(registrationKey);

		DataManSystem dms = new DataManSystem(cameraConnector);

		// Camera doesn't like chunk writing, use full writing
		dms.writeChunkSize = -1;

		return dms;
	}

	public static DataManSystem createDataManSystemOverCamera(Context context, int cameraMode, int previewOptions, ViewGroup cameraContainer, String registrationKey, String extraData)
	{
		CameraConnector cameraConnector = new CameraConnector(context, cameraMode, previewOptions);
		cameraConnector.setCameraContainer(cameraContainer);
		// Unlike the key, the custom data is passed on even when it is null.
		cameraConnector.setRegistrationCustomData(extraData);
		if (registrationKey != null)
			cameraConnector.setRegistrationKey(registrationKey);

		DataManSystem dms = new DataManSystem(cameraConnector);

		// Camera doesn't like chunk writing, use full writing
		dms.writeChunkSize = -1;

		return dms;
	}

	// Entry point to establish a USB connection to a device
	@Deprecated
	public static DataManSystem createDataManSystemOverUsb(Context context, UsbDevice usbDevice)
	{
		// Uses the caller's context as given, unlike the MX factory, which keeps only the
		// application context.
		return new DataManSystem(new UsbConnector(context, usbDevice));
	}

	@Deprecated
	public static DataManSystem createDataManSystemOverUsb(Context context, UsbDevice usbDevice, Handler eventHandler)
	{
		return new DataManSystem(new UsbConnector(context, usbDevice), eventHandler);
	}

	// Entry point to establish a connection in USB accessory mode
	@Deprecated
	public static DataManSystem createDataManSystemOverUsbAccessory(Context context, UsbAccessory usbAccessory)
	{
		return new DataManSystem(new UsbAccessoryConnector(context, usbAccessory));
	}

	@Deprecated
	public static DataManSystem createDataManSystemOverUsbAccessory(Context context, UsbAccessory usbAccessory, Handler eventHandler)
	{
		return new DataManSystem(new UsbAccessoryConnector(context, usbAccessory), eventHandler);
	}

	// Establishes communication with the attached DMCC system
	public boolean connect()
	{
		// Passes the same fixed default credentials that the connector receives on every call to
		// this overload.
		return connect("admin", "");
	}

	// Establishes communication with the attached DMCC system, using the given
	// credentials.
	public boolean connect(final String userName, final String password)
	{
		// An attempt may start only from Disconnected; a second call while connecting, connected
		// or disconnecting returns false and changes nothing.
		synchronized (mConnectionState)
		{
			if (mConnectionState != ConnectionState.Disconnected)
				return false;
			mConnectionState = ConnectionState.Connecting;
		}

		// Just in case...
		mPendingCommands.clear();

		// Captured because inside the anonymous Runnable, this refers to the Runnable.
		final DataManSystem dataManSystem = this;

		// This task just performs the connection synchronously
		// so the user doesn't have to worry
		Runnable connectionRunnable = new Runnable()
		{
			public void run()
			{
				// The connector opens the link synchronously on the background thread, using
				// mTimeout as its limit.
				try
				{
					//Just perform connection synchronously
					mConnector.connect(userName, password, mTimeout);
				}
				catch (Exception ex)
				{
					// A failed open leaves no executors to clean up, so the state is reset and the
					// error event raised directly.
					mConnectionState = ConnectionState.Disconnected;
					mEventDispatcher.raiseConnectionErrorEvent(dataManSystem, ex);
					return;
				}

				// A fresh parser and fresh executors are made for each successful connection;
				// before the first one they are null, which is why cleanupConnection only runs
				// after a connect.
				mParser = new DmccParser(mConnector.getLogger());
				mWriterExecutor = Executors.newSingleThreadExecutor();
				mTimeoutExecutor = Executors.newScheduledThreadPool(0);
				mHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor();

				mReaderExecutor = Executors.newSingleThreadExecutor();
				mReaderTask = new ReaderTask();
				// The reader must be running before the handshake, because sendCommandInternalSync
				// waits for replies that only this task can parse.
				mReaderExecutor.execute(mReaderTask);

				try
				{
					// The state is still Connecting during the handshake, which
					// sendCommandInternalSync accepts and sendCommand does not. A failure in
					// either of the first two settings is rethrown and fails the connection; the
					// later settings are only logged.
					try
					{
						sendCommandInternalSync("SET COM.DMCC-RESPONSE 1", null, 5000, false);
					}
					catch (Exception ex)
					{
						log("Connect", String.format("Command failed: SET COM.DMCC-RESPONSE 1 (%s)", ex.getMessage()));
						throw ex;
					}

					try
					{
						sendCommandInternalSync("SET COM.DMCC-HEADER 1", null, 5000, false);
					}
					catch (Exception ex)
					{
						log("Connect", String.format("Command failed: SET COM.DMCC-HEADER 1 (%s)", ex.getMessage()));
						throw ex;
					}

					try
					{
						// If setResultTypes was never called, mResultTypes is null and the
						// iteration in getResultTypesValue throws; that exception is only logged
						// here.
						setResultTypesInternal(mResultTypes);
					}
					catch (Exception ex)
					{
						log("Connect", String.format("Command failed: SetResultTypes (%s)", ex.getMessage()));
					}

					try
					{
						sendCommandInternalSync("SET COM.DMCC-EVENT 255", null, 5000, false);
					}
					catch (Exception ex)
					{
						log("Connect", String.format("Command failed: SET COM.DMCC-EVENT 255 (%s)", ex.getMessage()));
					}

					// On by default; setFlushBufferEnabled(false) before connect() skips this
					// step.
					if (mFlushBufferEnabled)
					{
						try
						{
							sendCommandInternalSync("COM.BUFFER-START-SEND", null, 5000, false);
						}
						catch (Exception ex)
						{
							log("Connect", String.format("Action failed: COM.BUFFER-START-SEND (%s)", ex.getMessage()));
						}
					}

					// A disconnect() during the handshake wins: no connected event is raised and
					// the battery reporter is not scheduled.
					if (mConnectionState == ConnectionState.Disconnecting || mConnectionState == ConnectionState.Disconnected)
						return;

					// If battery reporter is enabled, we start it now
					if (mBatteryReporterEnabled)
						mBatteryReporterFuture = mHeartbeatExecutor.scheduleAtFixedRate(new BatteryReporterTask(), BATTERY_REPORTER_INTERVAL, BATTERY_REPORTER_INTERVAL, TimeUnit.MILLISECONDS);

				}
				catch (final Exception ex)
				{
					// Closes the link, fails pending commands through cleanupConnection and
					// reports the exception through the connection error event.
					mConnectionState = ConnectionState.Disconnecting;
					mConnector.disconnect();

					mConnectionState = ConnectionState.Disconnected;
					cleanupConnection();
					mEventDispatcher.raiseConnectionErrorEvent(dataManSystem, ex);
					return;
				}

				// Only after the whole handshake does sendCommand start accepting commands.
				mConnectionState = ConnectionState.Connected;
				mEventDispatcher.raiseConnectedEvent(dataManSystem);

				// Starts the battery query cycle, which then repeats itself every
				// BATTERY_UPDATE_FREQUENCY_MILLIS through batteryUpdateHandler.
				if (mConnector instanceof MXConnectServiceConnector)
					retrieveBatteryStateFromDms();
			}
		};

		// Launch a new thread for connection
		Executors.newSingleThreadExecutor().execute(connectionRunnable);

		// True means an attempt was started, not that it succeeded; the outcome arrives through
		// the connected or connection error listeners.
		return true;
	}

	// Terminates the communication with the DMCC system
	public void disconnect()
	{
		log("disconnect", "Disconnect called state: " + this.mConnectionState);
		// Stops the battery cycle even when the state check below returns early.
		if (this.batteryUpdateHandler != null)
			batteryUpdateHandler.removeCallbacks(batteryStateUpdateRunnable);

		synchronized (mConnectionState)
		{
			// Repeated calls and calls during an ongoing disconnect are ignored.
			if (mConnectionState == ConnectionState.Disconnected || mConnectionState == ConnectionState.Disconnecting)
				return;
			mConnectionState = ConnectionState.Disconnecting;
		}

		log("disconnect", "Disconnecting...");

		// cancel(false) lets a report that is already running finish.
		if (mBatteryReporterEnabled && mBatteryReporterFuture != null)
			mBatteryReporterFuture.cancel(false);

		// Drops batch commands not yet sent; the batch completion listener will not be reached
		// through them.
		batchDmccCommands.clear();

		//Special scenario!
		boolean isUsbConnector = (mConnector instanceof UsbAccessoryConnector) || (mConnector instanceof UsbConnector);
		// USB connections close the session on the reader before the link closes, provided the
		// read loop is still running to receive the reply.
		if (isUsbConnector && mReaderTask != null && mReaderTask.running)
		{
			// Close the session first, the connection is closed once its
			// response arrives
			final int cmdId = getNextCommandId();
			// This listener acts only while mDisconnectCommandId still equals cmdId. When the
			// reply is routed through processIncomingMessage, that id is reset to -1 first and
			// this returns, so the link is closed only once.
			final CommandInfo commandInfo = new CommandInfo(this, cmdId, "SESSION.CLOSE", null, mTimeout, false, new OnResponseReceivedListener()
			{
				@Override
				public void onResponseReceived(DataManSystem sender, DmccResponse response)
				{
					// The close command failed or timed out, close the connection anyway
					if (mDisconnectCommandId != cmdId)
						return;
					mDisconnectCommandId = -1;
					mReaderTask.forceStop();
					new DisconnectThread(DataManSystem.this).start();
				}
			});

			log("disconnect", "Sending close command");
			// Set before the command is queued so that a reply arriving at once is recognized as
			// the close reply.
			mDisconnectCommandId = cmdId;
			// Queue the close command
			mWriterExecutor.execute(new WriterTask(commandInfo));

			// The normal disconnect thread is started later, either by the reply or by this
			// listener.
			return;
		}

		// The connector is closed on a separate thread so the caller does not block; the state
		// stays Disconnecting until that thread finishes.
		new DisconnectThread(this).start();
	}

	// Enables live imaging from the DMCC system. Event handler for liveImageHandler
	// will be invoked every cycle with a fresh live image
	// ImageFormat.format: The format of the image: Bmp, BmpRle or Jpeg
	// ImageSize.size: Size of the returned live image.
	// ImageQuality.quality: Quality of the live image as a compression ratio.
	public void enableLiveImage(final ImageFormat imageFormat, final ImageSize imageSize, final ImageQuality imageQuality, final OnLiveImageArrivedListener liveImageHandler)
	{
		// Set before the mode command is sent, so the image loop in getLiveImage continues once
		// started.
		mLiveImageEnabled = true;

		// Turn live image on
		sendCommand("SET LIVEIMG.MODE 2", new OnResponseReceivedListener()
		{
			@Override
			public void onResponseReceived(DataManSystem sender, DmccResponse response)
			{
				// Only a successful mode change starts the image loop; otherwise the handler is
				// called once with a null image.
				if (response.getStatus() == DmccResponseStatusCode.NO_ERROR)
					getLiveImage(imageFormat, imageSize, imageQuality, liveImageHandler);
				else if (liveImageHandler != null)
					liveImageHandler.onLiveImageArrived(sender, null);
			}
		});
	}

	// Allows passing a list of commands to the DMS. Each command is queued
	// in the order passed and sent after the previous one got a response.
	@Deprecated
	public void sendBatchCommands(List<String> dmccCommands, OnBatchCommandsCompletedListener eventHandler)
	{
		// Appends to the shared queue; commands still queued from an earlier call are sent first.
		batchDmccCommands.addAll(dmccCommands);

		sendBatchCommandInternal(eventHandler);
	}

	// Disables live imaging
	public void disableLiveImage()
	{
		// Turn off live image
		mLiveImageEnabled = false;

		// The flag is cleared first, so a live image reply already in flight does not request
		// another image.
		sendCommand("SET LIVEIMG.MODE 0");
	}

	// Enables heartbeat functionality
	public void enableHeartbeat(int milliseconds)
	{
		mHeartbeatEnabled = true;
		// The interval also serves as the timeout of each heartbeat command.
		mHeartbeatInterval = milliseconds;

		// While not connected, only the settings change; ReaderTask arms the timer once data
		// arrives.
		if (mConnectionState == ConnectionState.Connected)
		{
			cancelHeartbeat();
			startHeartbeat();
		}
	}

	// Disables heartbeat functionality
	public void disableHeartbeat()
	{
		mHeartbeatEnabled = false;

		// Leaves an in-flight heartbeat command alone; only a run that is still waiting is
		// cancelled.
		cancelHeartbeat();
	}

	// Sends the given command to the connected DMCC system
	public void sendCommand(String command)
	{
		// Uses the default timeout and no listener; silently ignored unless the state is
		// Connected.
		sendCommandImpl(command, null, mTimeout, false, null);
	}

	// Sends the given command to the connected DMCC system and passes
	// the response to the given listener
	public void sendCommand(String command, OnResponseReceivedListener commandHandler)
	{
		sendCommandImpl(command, null, mTimeout, false, commandHandler);
	}

	// Sends the given command to the connected DMCC system
	public void sendCommand(String command, byte[] binaryData, int timeout, boolean waitForBinaryDataReply, OnResponseReceivedListener commandHandler)
	{
		// When waitForBinaryDataReply is true, a NO_ERROR reply's payload is read as the length of
		// binary data that follows it.
		sendCommandImpl(command, binaryData, timeout, waitForBinaryDataReply, commandHandler);
	}

	// Sends the given command to the connected DMCC system, waits
	// for the response and returns it as a return value.
	public DmccResponse sendCommandSync(String command, byte[] binaryData, int timeout, boolean waitForBinaryDataReply) throws DataManException, InterruptedException, TimeoutException, IOException
	{
		// Any exceptions will be propagated down to the user
		try
		{
			// Returns null when the state is neither Connecting nor Connected, because
			// sendCommandInternalSync returns null before sending.
			return sendCommandInternalSync(command, binaryData, timeout, waitForBinaryDataReply);
		}
		catch (DataManException e)
		{
			throw e;
		}
		catch (InterruptedException e)
		{
			throw e;
		}
		catch (TimeoutException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// These are known exceptions, but we shouldn't see this
			return null;
		}
	}

	/* INTERNAL HELPER METHODS */

	// We need this as private method, so to be called internally
	private void setResultTypesInternal(EnumSet<ResultType> resultTypes) throws Exception
	{
		// Blocks for up to 5000 ms; mResultTypes changes only if the command succeeds.
		sendCommandInternalSync("SET DATA.RESULT-TYPE " + getResultTypesValue(resultTypes), null, 5000, false);
		mResultTypes = resultTypes;
	}

	// Sends the given command to the connected DMCC system, waits for the
	// response and returns it synchronously
	private DmccResponse sendCommandInternalSync(String command, byte[] binaryData, int timeout, boolean waitForBinaryDataReply) throws Exception
	{
		// Accepts Connecting so that connect() can send its handshake through this method.
		if (mConnectionState != ConnectionState.Connecting && mConnectionState != ConnectionState.Connected)
			return null;

		DmccResponse response = null;

		CommandInfo commandInfo = new CommandInfo(this, getNextCommandId(), command, binaryData, timeout, waitForBinaryDataReply, null);
		// Queue it and wait for the response
		mWriterExecutor.execute(new WriterTask(commandInfo));

		// Blocks the calling thread in CommandInfo.get for up to the same timeout that the timeout
		// executor uses.
		response = commandInfo.get(timeout);
		// An error stored by setError, from a failed write or an error status, is thrown to the
		// caller here.
		if (response.getError() != null)
			throw response.getError();

		return response;
	}

	private void sendBatchCommandInternal(final OnBatchCommandsCompletedListener eventHandler)
	{
		// The recursion ends when the queue is empty, and the listener is called exactly once at
		// that point.
		if (batchDmccCommands.isEmpty())
		{
			if (eventHandler != null)
				eventHandler.onBatchCommandsCompleted(this);
		}
		else
		{
			// The head is only read here and removed after its reply, so a single command is in
			// flight at a time.
			final String command = batchDmccCommands.get(0);
			sendCommand(command, new OnResponseReceivedListener()
			{
				@Override
				public void onResponseReceived(DataManSystem sender, DmccResponse response)
				{
					log("sendBatchCommandInternal", "Batch command sent: " + command);
					// Removed by value whatever the reply status; remove takes the first equal
					// entry, which is the head even when a command appears twice.
					batchDmccCommands.remove(command);

					// Each reply callback sends the next command, so the commands go out strictly
					// one after another.
					sendBatchCommandInternal(eventHandler);
				}
			});
		}

	}

	//Sends the given command to the connected DMCC system and waits for the response asynchronously
	private void sendCommandImpl(String command, byte[] binaryData, int timeout, boolean waitForBinaryDataReply, OnResponseReceivedListener commandHandler)
	{
		// Validate state
		if (mConnectionState != ConnectionState.Connected)
			return;

		// Construct the command object
		CommandInfo commandInfo = new CommandInfo(this, getNextCommandId(), command, binaryData, timeout, waitForBinaryDataReply, commandHandler);
		// A command id is taken even when it is only queued; the WriterTask assigns nothing else.
		log("sendCommandImpl", String.format("Queuing command (%d) for execution (%s)", commandInfo.getId(), command));

		// Queue it to be sent
		mWriterExecutor.execute(new WriterTask(commandInfo));
	}

	// Asks the device for its battery charge, passes it on to the MX Connect
	// service and schedules the next update
	private void retrieveBatteryStateFromDms()
	{
		// Ends the repeating cycle once the connection is gone, because no further reply will
		// repost the runnable.
		if (!isConnected())
			return;

		sendCommand("GET BATTERY.CHARGE", new OnResponseReceivedListener()
		{
			@Override
			public void onResponseReceived(DataManSystem sender, DmccResponse response)
			{
				if (response.getError() == null)
				{
					String payLoad = response.getPayLoad();
					if (payLoad != null)
					{
						try
						{
							// A payload that is not a whole number throws here and is ignored
							// without an update.
							int batteryCharge = Integer.valueOf(payLoad);
							if (mConnector instanceof MXConnectServiceConnector)
								((MXConnectServiceConnector) mConnector).sendBatteryStatusUpdateToMXConnect(batteryCharge);
						}
						catch (Exception ex)
						{
						}
					}
				}

				// The next query is posted whatever the result, so one failed reply does not break
				// the cycle.
				batteryUpdateHandler.postDelayed(batteryStateUpdateRunnable, BATTERY_UPDATE_FREQUENCY_MILLIS);
			}
		});
	}

	// Will do everything we have to do to parse the binary output from the
	// device.
	// In here we will be notified when binary data chunks are referenced, and
	// when they're encountered we will call the binaryDataProgressChanged
	// event.
	private void parseReadBuffer(byte[] buffer)
	{
		// Index of the next byte in buffer to process; the binary branch may move it forward by
		// many bytes at once.
		int i = 0;
		while (true)
		{
			// The binary case is special. If in the middle of reading binary
			// data, we can consume all of the available
			// bytes into the binary array, then we need to wait for more data
			// to process more bytes
			if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA)
			{
				// For example, a total of 10000 bytes with 3000 already stored leaves 7000 to
				// collect.
				int binaryDataLeft = mParser.getTotalBinaryDataSize() - mParser.getLastDmccMessage().getBinaryData().size();

				byte[] backingBuffer = buffer;

				// Bytes left in this read; binary data may span several reads, so only this many
				// can be stored now.
				int availableSpace = backingBuffer.length - i;

				log("ParserTask.run", "Processing binary data chunk. Data left: " + binaryDataLeft);

				// Not enough to finish the binary data, only store the rest of
				// the buffer
				if (availableSpace < binaryDataLeft)
				{
					log("ParserTask.run", "We have less bytes than we need, storing " + availableSpace + " bytes.");
					mParser.storeBinaryDataBytes(backingBuffer, i, availableSpace);
					// The whole rest of the buffer went into binary data, so i reaches
					// buffer.length and the loop breaks below.
					i += availableSpace;
				}
				else
				{
					log("ParserTask.run", "We have more bytes than we need, storing " + binaryDataLeft + " bytes.");
					// Only the remaining count is taken, so any bytes after the binary data in
					// this read are parsed as the next message.
					mParser.storeBinaryDataBytes(backingBuffer, i, binaryDataLeft);
					i += binaryDataLeft;
					// We got all the binary data
					// Let the user know we completed this
					mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());
					// Process the incoming message
					DmccMessage message = mParser.getLastDmccMessage();
					// A message that ends in binary data is finished here and not at
					// AT_MESSAGE_END, and the parser is reset for the next header.
					processIncomingMessage(message);
					mParser.reset();
				}
			}

			// Checked after the binary branch so that binary data ending exactly at the end of the
			// read is still completed.
			if (i >= buffer.length)
				break;

			mParser.parseByte(buffer[i]);

			// Report bytes that don't fit the protocol
			if (mParser.getState() == DmccParser.DmccParserState.ERROR)
			{
				// In the ERROR state the byte just fed to the parser is reported as off-protocol.
				mEventDispatcher.raiseOffProtocolByteReceivedEvent(this, buffer[i]);
			}

			// Check if we just completed the header and
			// we have binary data coming
			if (mParser.getState() == DmccParser.DmccParserState.FOOTER_LF)
			{
				// Set when the status code says the payload is a byte count instead of ordinary
				// text.
				boolean responseBeingParsedAsInteger = false;
				// If this command is a legacy content-length based response
				// then we know the payload is the size
				// If it's a binary data part of a command, then we will also
				// know the payload is the size
				mParser.setTotalBinaryDataSize(0);

				// These unsolicited result types always carry their content as binary data whose
				// length is the payload.
				switch (mParser.getLastDmccMessage().getResponseStatusCode())
				{
					case XML_RESULT:
					case XML_STATISTICS:
					case IMAGE:
					case IMAGE_GRAPHICS:
					case CODE_QUALITY_DATA:
					case STATUS_EVENT:
						responseBeingParsedAsInteger = true;
						break;
					case READ_STRING:
					{
						// If the settings say the READ STRING result is part of a command response,
						// its payload holds the size of the binary data
						if (mExpectReadStringAsResponse)
							responseBeingParsedAsInteger = true;

						break;
					}
				}

				if (responseBeingParsedAsInteger)
				{
					try
					{
						// For example, a payload of 1234 means 1234 bytes of binary data follow
						// the header; a payload that is not a number means none.
						mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
					}
					catch (NumberFormatException ex)
					{
						mParser.setTotalBinaryDataSize(0);
						log("ParserTask.run", "Response not being able to be parsed as a number");
					}
				}
				else if (mParser.getLastDmccMessage().getResponseStatusCode() == DmccResponseStatusCode.NO_ERROR)
				{
					// A regular command response carries binary data only if
					// its pending command expects it
					CommandInfo commandInfo = mPendingCommands.get(mParser.getLastDmccMessage().getCommandId());
					// Looked up without removing the entry, which stays pending until the whole
					// message is processed.
					if (commandInfo != null)
					{
						if (commandInfo.getExpectBinaryResponse())
						{
							try
							{
								mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
							}
							catch (NumberFormatException ex)
							{
								mParser.setTotalBinaryDataSize(0);
								log("ParserTask.run", "Response not being able to be parsed as a number");
							}
						}
					}
				}

				// The state check below decides whether binary data follows; a total of 0 is also
				// passed on.
				mParser.setExpectedBinaryDataSize(mParser.getTotalBinaryDataSize());

				// We need to raise the binary data transfer event here to set
				// the size!
				if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA)
					mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), 0);
			}

			// If we're reading binary data and we have many bytes to process,
			// call the progress event
			if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA)
				if (i % 4096 == 0)
					mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getLastDmccMessage().getBinaryData().size());

			// A message without binary data is finished here; one with binary data finishes in the
			// branch at the top of the loop.
			if (mParser.getState() == DmccParser.DmccParserState.AT_MESSAGE_END)
			{
				// Let the user know we completed this
				if (mParser.getTotalBinaryDataSize() > 0)
					mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());

				// Process incoming message even if it's an error
				DmccMessage message = mParser.getLastDmccMessage();
				// Error statuses are processed too, so the pending command receives its error
				// instead of waiting for its timeout.
				processIncomingMessage(message);

				// Reset the parser
				mParser.reset();
			}
			// Advances past the byte just parsed; if the parser entered BINARY_DATA, the next pass
			// starts storing at the following byte.
			i++;
		}
	}

	//Is called from parseReadBuffer once a complete message has been parsed
	private void processIncomingMessage(DmccMessage message)
	{
		// If this is a known result status code, we need to parse the data and
		// let the client know

		DmccResponse dmccResponse = new DmccResponse();
		// Copies every field out of the parser's message because mParser.reset() runs right after
		// this method returns.
		dmccResponse.setCommandId(message.getCommandId());
		dmccResponse.setResponseId(message.getResponseId());
		dmccResponse.setStatus(message.getResponseStatusCode());
		dmccResponse.setPayLoad(message.getPayLoad());
		dmccResponse.setBinaryData(message.getBinaryData().toByteArray());

		// Command id -1 marks unsolicited output that answers no command.
		if (dmccResponse.getCommandId() == -1)
		{
			// Auto-responses

			processAutoResponse(dmccResponse);
		}
		else if (dmccResponse.getCommandId() == mDisconnectCommandId)
		{
			// Close is a special command and we should behave by gracefully
			// handling it

			// First, we safely stop accumulating data from the reader
			mReaderTask.forceStop();
			// Cleared before the disconnect thread starts, so the SESSION.CLOSE listener in
			// disconnect() takes no action afterwards.
			mDisconnectCommandId = -1;

			// Launch a new Thread to close the connection
			new DisconnectThread(this).start();
		}
		else
		{
			// Process known commands
			processCommandResponse(dmccResponse);
		}
	}

	// Fires events associated with the automatic data outputs
	//Is invoked from processIncomingMessage()
	private void processAutoResponse(DmccResponse dmccResponse)
	{
		// Logged before dispatch; statuses that the switch does not list are dropped silently.
		log("processAutoResponse", String.format("Processing auto-response - CommandID = %d, Status = %d", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));

		switch (dmccResponse.getStatus())
		{
			case XML_RESULT:
				processIncomingXmlResult(dmccResponse);
				break;
			case XML_STATISTICS:
				processIncomingXmlStatistics(dmccResponse);
				break;
			case IMAGE:
				processIncomingImage(dmccResponse);
				break;
			case IMAGE_GRAPHICS:
				processIncomingImageGraphics(dmccResponse);
				break;
			case CODE_QUALITY_DATA:
				processIncomingCodeQualityData(dmccResponse);
				break;
			case STATUS_EVENT:
				processIncomingStatusEvent(dmccResponse);
				break;
			case READ_STRING:
				processIncomingReadString(dmccResponse);
				break;
			// Spelled as the enum constant is; the training result goes out as the payload text.
			case TRAINIG_RESULT:
			{
				processIncomingTrainingResult(dmccResponse);
				break;
			}
		}
	}

	//Signals any pending commands that we were able to complete them successfully or otherwise
	private void processCommandResponse(DmccResponse dmccResponse)
	{
		// Look for the pending command
		CommandInfo commandInfo = mPendingCommands.remove(dmccResponse.getCommandId());
		// A null entry means the id is not pending, as after a send failure or cleanup, so the
		// reply is dropped.
		if (commandInfo == null)
			log("processCommandResponse", String.format("Response to command [#%d] arrived too late, ignoring response.", dmccResponse.getCommandId()));
		// We received something other than a successful response, we'll treat
		// it as an exceptional condition
		else if (dmccResponse.getStatus() != DmccResponseStatusCode.NO_ERROR)
		{
			// Each non-success status maps to its own exception type carrying the command text and
			// status value; any other code becomes UnknownErrorException.
			DataManOperationException ex = null;
			switch (dmccResponse.getStatus())
			{
				case INVALID_COMMAND:
					log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));
					ex = new InvalidCommandException(commandInfo.getCommand(), dmccResponse.getStatus().getValue());
					break;
				case INVALID_PARAM_OR_MISSING_FEATURE:
					log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));
					ex = new InvalidParameterException(commandInfo.getCommand(), dmccResponse.getStatus().getValue());
					break;
				case PARAMETER_REJECTED:
					log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));
					ex = new ParameterRejectedException(commandInfo.getCommand(), dmccResponse.getStatus().getValue());
					break;
				case READER_OFFLINE:
					log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));
					ex = new SystemOfflineException(commandInfo.getCommand(), dmccResponse.getStatus().getValue());
					break;
				case INCORRECT_CHECKSUM:
					log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));
					ex = new IncorrectChecksumException(commandInfo.getCommand(), dmccResponse.getStatus().getValue());
					break;
				default:
					log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", dmccResponse.getCommandId(), dmccResponse.getStatus().getValue()));
					ex = new UnknownErrorException(commandInfo.getCommand(), dmccResponse.getStatus().getValue());
					break;
			}

			// The error goes to CommandInfo, from which sendCommandInternalSync throws it.
			commandInfo.setError(ex);
		}
		// We got a successful response, complete the command future
		else
		{
			log("processCommandResponse", String.format("Completing command [#%d]", dmccResponse.getCommandId()));

			// Completes the command with the full response, including any binary data.
			commandInfo.setComplete(dmccResponse);
		}
	}

	// Raises online/offline events from status events, or passes the status
	// event on as it is
	private void processIncomingStatusEvent(DmccResponse dmccResponse)
	{
		// Status events arrive as XML in the binary data; any parse error drops the event
		// silently.
		try
		{
			// Construct the data string
			String data = new String(dmccResponse.getBinaryData(), mCharset.name());

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references are left unexpanded while the event XML is parsed.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document document = builder.parse(new InputSource(new StringReader(data)));

			XPath xPath = XPathFactory.newInstance().newXPath();

			// Evaluate the document we got against the given xpath query
			Node result = (Node) xPath.evaluate("event/connection/status", document, XPathConstants.NODE);

			// Only events with a connection status become online or offline events; any other XML
			// is passed on as raw text.
			if (result != null)
			{
				// The comparison is case-insensitive under Locale.US, so Online and ONLINE both
				// match.
				if (result.getTextContent().toLowerCase(Locale.US).equals("online"))
					mEventDispatcher.raiseSystemWentOnlineEvent(this);
				else if (result.getTextContent().toLowerCase(Locale.US).equals("offline"))
					mEventDispatcher.raiseSystemWentOfflineEvent(this);
				else
					mEventDispatcher.raiseStatusEventArrivedEvent(this, data);
			}
			else
				mEventDispatcher.raiseStatusEventArrivedEvent(this, data);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Training results are taken from the payload text, not from binary data.
	 */
	private void processIncomingTrainingResult(DmccResponse dmccResponse)
	{
		mEventDispatcher.raiseTrainingResultArrivedEvent(this, dmccResponse.getPayLoad());
	}

	//Parses out the xml statistics associate with dmcc response and stores them in a string
	private void processIncomingXmlStatistics(DmccResponse dmccResponse)
	{
		try
		{
			// Call the callback with the data
			String data = new String(dmccResponse.getBinaryData(), mCharset.name());
			mEventDispatcher.raiseXmlStatisticsArrivedEvent(this, data);
		}
		catch (Exception ex)
		{
		}
	}

	//Parses out the xml result associated with the dmcc response and stores in in a string
	private void processIncomingXmlResult(DmccResponse dmccResponse)
	{
		try
		{
			// Call the callback with the data
			String data = new String(dmccResponse.getBinaryData(), mCharset.name());
			// The response id goes with the XML so that the listener can match it to other output
			// from the same read.
			mEventDispatcher.raiseXmlResultArrivedEvent(this, dmccResponse.getResponseId(), data);
		}
		catch (Exception ex)
		{
		}
	}

	//Raises the image arrived event with the image decoded from the dmcc response
	private void processIncomingImage(DmccResponse dmccResponse)
	{
		// BitmapFactory returns null for bytes it cannot decode, so the listener may receive a
		// null image.
		mEventDispatcher.raiseImageArrivedEvent(this, dmccResponse.getResponseId(), getImageFromDmccResponse(dmccResponse));
	}

	private void processIncomingImageGraphics(DmccResponse dmccResponse)
	{
		try
		{
			// Call the callback with the data
			String data = new String(dmccResponse.getBinaryData(), mCharset.name());

			mEventDispatcher.raiseImageGraphicsArrivedEvent(this, dmccResponse.getResponseId(), data);
		}
		catch (Exception ex)
		{
		}
	}

	//Parses the code quality data out of the dmcc response as a string
	private void processIncomingCodeQualityData(DmccResponse dmccResponse)
	{
		// Code quality data is read from the payload, although parseReadBuffer also sizes binary
		// data for this status.
		mEventDispatcher.raiseCodeQualityDataArrivedEvent(this, dmccResponse.getPayLoad());
	}

	// This method is called when the reader outputs a read string
	private void processIncomingReadString(DmccResponse dmccResponse)
	{
		// Unless the settings say the READ STRING result is part of a command
		// response, the payload holds the string itself
		if (!mExpectReadStringAsResponse)
		{
			// Without the setting, parseReadBuffer read no binary data for this message, so the
			// text is the payload.
			mEventDispatcher.raiseReadStringArrivedEvent(this, dmccResponse.getResponseId(), dmccResponse.getPayLoad());
			return;
		}

		// With the setting, the payload was the length and the text is the binary data that
		// followed.
		try
		{
			// Construct the data string
			String data = new String(dmccResponse.getBinaryData(), mCharset.name());
			// Fire event
			mEventDispatcher.raiseReadStringArrivedEvent(this, dmccResponse.getResponseId(), data);
		}
		catch (Exception ex)
		{
		}
	}
	
	//Invoked inside the ReaderTask.run after each read is loaded into a buffer
	//We can then safely cancel the heartbeat timer if it exists, and start the 
	//timer over if mHeartBeatEnabled 
	private void cancelHeartbeat()
	{
		// A positive delay means the run has not started yet; a heartbeat that is already running
		// is not interrupted.
		if (mHeartbeatFuture != null && mHeartbeatFuture.getDelay(TimeUnit.MILLISECONDS) > 0)
			mHeartbeatFuture.cancel(false);
	}

	private void startHeartbeat()
	{
		// One-shot schedule; the timer is rearmed by ReaderTask on incoming data or by
		// HeartbeatTask after a miss.
		mHeartbeatFuture = mHeartbeatExecutor.schedule(new HeartbeatTask(), mHeartbeatInterval, TimeUnit.MILLISECONDS);
	}

	//Runnable invoked after heartbeatFuture expires
	//If after heartbeat time expires and no read occurs
	//we'll perform a GET DEVICE.TYPE command.
	private class HeartbeatTask implements Runnable
	{
		/**
		 * The heartbeat command uses the heartbeat interval as its timeout, so the total wait is
		 * at most about twice the interval.
		 */
		public void run()
		{
			// Send a simple command and if it fails the heart has been broken
			sendCommand("GET DEVICE.TYPE", null, mHeartbeatInterval, false, new OnResponseReceivedListener()
			{
				public void onResponseReceived(DataManSystem sender, DmccResponse response)
				{
					// On success nothing is scheduled here, because the reply's own bytes already
					// made ReaderTask rearm the timer.
					if (response.getStatus() != DmccResponseStatusCode.NO_ERROR)
					{
						// Notify the client
						mEventDispatcher.raiseHeartbeatResponseMissedEvent(sender);

						// For example, with a 2000 ms interval and the last connector operation
						// 3500 ms ago, a new heartbeat is scheduled; had it been 500 ms ago, no
						// new heartbeat is scheduled here.
						if (mHeartbeatEnabled && (new Date().getTime() - mConnector.getLastOperationTime().getTime()) > mHeartbeatInterval)
							startHeartbeat();
					}
				}
			});
		}
	}

	// Shuts down all executors and cancels every pending command
	private void cleanupConnection()
	{
		log("cleanupConnection", "cleanup started");

		// The writer stops first so that no new command is registered while the pending ones are
		// failed.
		mWriterExecutor.shutdownNow();
		// Iterating a synchronized map requires holding its lock, or concurrent changes could
		// break the loop.
		synchronized (mPendingCommands)
		{
			for (CommandInfo commandInfo : mPendingCommands.values())
			{
				// Status 0 goes with the cancellation, since no reply status exists.
				commandInfo.setError(new OperationCanceledException(commandInfo.getCommand(), 0));
			}

			mPendingCommands.clear();
		}

		// shutdownNow interrupts the reader thread; ReaderTask's own flag is set separately by
		// forceStop.
		mReaderExecutor.shutdownNow();
		// Plain shutdown accepts no new heartbeat, battery or timeout tasks.
		mHeartbeatExecutor.shutdown();
		mTimeoutExecutor.shutdown();
	}

	private int getNextCommandId()
	{
		// Wrap the atomic counter around before it overflows
		internalCommandId.compareAndSet(Integer.MAX_VALUE, 0);

		return internalCommandId.incrementAndGet();
	}

	//Invoked asynchronously when Live Imaging is enabled
	//fires the onLiveImageArrived event, then requests the next image with LIVEIMG.SEND
	private void getLiveImage(final ImageFormat imageFormat, ImageSize imageSize, ImageQuality imageQuality, final OnLiveImageArrivedListener liveImageHandler)
	{
		// waitForBinaryDataReply is true because the image arrives as binary data after the reply;
		// the three values fill the size, format and quality slots in that order.
		sendCommand(String.format("LIVEIMG.SEND %s %s %s", imageSize.getValue(), imageFormat.getValue(), imageQuality.getValue()), null, mTimeout, true, new OnResponseReceivedListener()
		{
			public void onResponseReceived(DataManSystem sender, DmccResponse response)
			{
				// An error status gives a null image instead of an attempt to decode an empty or
				// partial payload.
				Bitmap image = response.getStatus() == DmccResponseStatusCode.NO_ERROR ? getImageFromDmccResponse(response) : null;

				// The next request is sent only after this image is handled, so a single request
				// is in flight at a time.
				if (liveImageHandler != null)
					liveImageHandler.onLiveImageArrived(sender, image);

				// Only request another image while live image is enabled
				if (mLiveImageEnabled)
					getLiveImage(imageFormat, imageSize, imageQuality, liveImageHandler);
			}
		});
	}

	private Bitmap getImageFromDmccResponse(DmccResponse response)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha, which halves memory compared with
		// ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(response.getBinaryData(), 0, response.getBinaryData().length, options);
	}

	private int getResultTypesValue(EnumSet<ResultType> resultTypes)
	{
		// For example, types with values 1 and 2 give 3. An EnumSet holds each type once, so no
		// value is counted twice; an empty set gives 0.
		int rt = 0;

		for (ResultType resultType : resultTypes)
			rt += resultType.getValue();

		return rt;
	}

	/* EFFORTLESS DELEGATES */

	Map<Integer, CommandInfo> getPendingCommands()
	{
		// Returns the live map, not a copy, so callers share its lock.
		return mPendingCommands;
	}

	Logger getLogger()
	{
		// Returns null when no connector is set instead of failing.
		return mConnector != null ? mConnector.getLogger() : null;
	}

	Handler getHandler()
	{
		return mHandler;
	}

	private void log(String tag, String message)
	{
		Logger logger = null;
		if (mConnector != null)
			logger = mConnector.getLogger();

		// Messages are dropped unless a logger is set on the connector and enabled.
		if (logger != null && logger.isEnabled())
			logger.log(tag, message);
	}

	/* PROPERTIES */
	public ConnectionState getConnectionState()
	{
		return mConnectionState;
	}

	@Deprecated
	public ConnectionState getState()
	{
		return mConnectionState;
	}

	public boolean isConnected()
	{
		return mConnectionState == ConnectionState.Connected;
	}

	public Charset getCharset()
	{
		return mCharset;
	}

	public void setCharset(Charset charset)
	{
		// Affects commands written from now on and the text decoded from binary data in later
		// events.
		mCharset = charset;
	}

	public boolean isFlushBufferEnabled()
	{
		return mFlushBufferEnabled;
	}

	public void setFlushBufferEnabled(boolean flushBufferEnabled)
	{
		// Read only during connect(), so a change takes effect at the next connection.
		mFlushBufferEnabled = flushBufferEnabled;
	}

	public void setOnOffProtocolByteReceivedListener(OnOffProtocolByteReceivedListener eventHandler)
	{
		mEventDispatcher.setOnOffProtocolByteReceivedListener(eventHandler);
	}

	public void setOnReadStringArrivedListener(OnReadStringArrivedListener eventHandler)
	{
		mEventDispatcher.setOnReadStringArrivedListener(eventHandler);
	}

	public void setOnStatusEventArrivedListener(OnStatusEventArrivedListener eventHandler)
	{
		mEventDispatcher.setOnStatusEventArrivedListener(eventHandler);
	}

	public void setOnHeartbeatResponseMissedListener(OnHeartbeatResponseMissedListener eventHandler)
	{
		mEventDispatcher.setOnHeartbeatResponseMissedListener(eventHandler);
	}

	public DataManDeviceClass getDeviceClass()
	{
		return mDeviceClass;
	}

	public EnumSet<ResultType> getResultTypes()
	{
		return mResultTypes;
	}

	public void setResultTypes(EnumSet<ResultType> value)
	{
		// Only send the command while connected
		if (mConnectionState == ConnectionState.Connected)
			sendCommand("SET DATA.RESULT-TYPE " + getResultTypesValue(value));

		// Stored whether or not it was sent, so a value set while disconnected is applied by the
		// next connect() handshake.
		mResultTypes = value;
	}

	public boolean getExpectReadStringAsResponse()
	{
		return mExpectReadStringAsResponse;
	}

	public void setExpectReadStringAsResponse(boolean expectReadStringAsResponse)
	{
		// Read for each message header, so changing it while connected affects the very next
		// READ_STRING message.
		this.mExpectReadStringAsResponse = expectReadStringAsResponse;
	}

	public String getExtraHeaderData()
	{
		return mExtraHeaderData;
	}

	public void setExtraHeaderData(String extraHeaderData)
	{
		// A null or empty value leaves the header unchanged; otherwise it is appended after a
		// semicolon in every command sent afterward.
		this.mExtraHeaderData = extraHeaderData;
	}

	public int getTimeout()
	{
		return mTimeout;
	}

	public void setTimeout(int timeout)
	{
		// Applies to commands sent afterward and to the connector timeout in the next connect();
		// commands already sent keep their own timeout.
		this.mTimeout = timeout;
	}

	public boolean isHeartbeatEnabled()
	{
		return mHeartbeatEnabled;
	}

	public boolean isLiveImageEnabled()
	{
		return mLiveImageEnabled;
	}

	/* EVENTS */
	public void setOnBinaryDataTransferProgressListener(OnBinaryDataTransferProgressListener eventHandler)
	{
		mEventDispatcher.setOnBinaryDataTransferProgressListener(eventHandler);
	}

	public void setOnTrainingResultArrivedListener(OnTrainingResultArrivedListener eventHandler)
	{
		mEventDispatcher.setOnTrainingResultArrivedListener(eventHandler);
	}

	public void setOnXmlResultArrivedListener(OnXmlResultArrivedListener eventHandler)
	{
		mEventDispatcher.setOnXmlResultArrivedListener(eventHandler);
	}

	//Let's us pass an event handler to the onImageArrivedListener
	public void setOnImageArrivedListener(OnImageArrivedListener eventHandler)
	{
		mEventDispatcher.setOnImageArrivedListener(eventHandler);
	}

	//Let's us pass an event handler to the onImageGraphicsArrivedListener
	public void setOnImageGraphicsArrivedListener(OnImageGraphicsArrivedListener eventHandler)
	{
		mEventDispatcher.setOnImageGraphicsArrivedListener(eventHandler);
	}

	public void setOnSystemWentOnlineListener(OnSystemWentOnlineListener eventHandler)
	{
		mEventDispatcher.setOnSystemWentOnlineListener(eventHandler);
	}

	public void setOnSystemWentOfflineListener(OnSystemWentOfflineListener eventHandler)
	{
		mEventDispatcher.setOnSystemWentOfflineListener(eventHandler);
	}

	//Lets us pass an event handler to the onXmlStatisticsArrived listener
	public void setOnXmlStatisticsArrivedListener(OnXmlStatisticsArrivedListener eventHandler)
	{
		mEventDispatcher.setOnXmlStatisticsArrivedListener(eventHandler);
	}

	public void setOnCodeQualityDataArrivedListener(OnCodeQualityDataArrivedListener eventHandler)
	{
		mEventDispatcher.setOnCodeQualityDataArrivedListener(eventHandler);
	}

	public void setOnConnectedListener(OnConnectedListener eventHandler)
	{
		mEventDispatcher.setOnConnectedListener(eventHandler);
	}

	public void setOnConnectionErrorListener(OnConnectionErrorListener eventHandler)
	{
		mEventDispatcher.setOnConnectionErrorListener(eventHandler);
	}

	public void setOnDisconnectedListener(OnDisconnectedListener eventHandler)
	{
		mEventDispatcher.setOnDisconnectedListener(eventHandler);
	}

	//Sets the view that hosts the camera preview (phone camera only)
	public void setCameraPreviewContainer(ViewGroup cameraContainer)
	{
		// Throws for any other connector type, which owns no preview view.
		if (!(mConnector instanceof CameraConnector))
			throw new UnsupportedOperationException("Method is only supported for Phone Camera");

		((CameraConnector) mConnector).setCameraContainer(cameraContainer);
	}

	public void setLogger(Logger logger)
	{
		// The logger lives on the connector, which is where log() and getLogger() look it up.
		mConnector.setLogger(logger);
	}

	//Defines methods to be used for event callbacks

	public interface OnTrainingResultArrivedListener
	{
		void onTrainingResultArrived(DataManSystem sender, String result);
	}

	public interface OnBinaryDataTransferProgressListener
	{
		/**
		 * For incoming data, bytesTransferred is 0 at the start and equals totalBytes when the
		 * transfer is done.
		 */
		void onBinaryDataTransferProgress(DataManSystem sender, TransferDirection transferDirection, int totalBytes, int bytesTransferred);
	}
	
	public interface OnXmlStatisticsArrivedListener
	{
		void onXmlStatisticsArrived(DataManSystem sender, String statistics);
	}

	public interface OnCodeQualityDataArrivedListener
	{
		void onCodeQualityDataArrived(DataManSystem sender, String data);
	}

	public interface OnStatusEventArrivedListener
	{
		void onStatusEventArrived(DataManSystem sender, String statusEvent);
	}

	public interface OnReadStringArrivedListener
	{
		/**
		 * The id is the DMCC response id of the read that produced the string.
		 */
		void onReadStringArrived(DataManSystem sender, int id, String data);
	}

	public interface OnSystemWentOnlineListener
	{
		void onSystemWentOnline(DataManSystem sender);
	}

	public interface OnSystemWentOfflineListener
	{
		void onSystemWentOffline(DataManSystem sender);
	}

	public interface OnImageArrivedListener
	{
		//id = The DMCC message sequence id issued along with the result
		void onImageArrived(DataManSystem sender, int id, Bitmap image);
	}

	public interface OnImageGraphicsArrivedListener
	{
		void onImageGraphicsArrived(DataManSystem sender, int id, String data);
	}

	public interface OnConnectedListener
	{
		void onConnected(DataManSystem sender);
	}

	public interface OnConnectionErrorListener
	{
		void onConnectionError(DataManSystem sender, Exception ex);
	}

	public interface OnDisconnectedListener
	{
		void onDisconnected(DataManSystem sender);
	}

	public interface OnXmlResultArrivedListener
	{
		void onXmlResultArrived(DataManSystem sender, int id, String xml);
	}

	public interface OnOffProtocolByteReceivedListener
	{
		void onOffProtocolByteReceived(DataManSystem sender, byte data);
	}

	public interface OnLiveImageArrivedListener
	{
		/**
		 * The image is null when the live image mode could not be set, when the reply had an error
		 * status or when decoding failed.
		 */
		void onLiveImageArrived(DataManSystem sender, Bitmap image);
	}

	public interface OnBatchCommandsCompletedListener
	{
		/**
		 * Called once the batch queue is empty, including when it was empty from the start.
		 */
		void onBatchCommandsCompleted(DataManSystem reader);
	}

	public interface OnHeartbeatResponseMissedListener
	{
		void onHeartbeatResponseMissed(DataManSystem sender);
	}

	public interface OnResponseReceivedListener
	{
		/**
		 * The response carries the command id, status, payload and any binary data copied from the
		 * parsed message.
		 */
		void onResponseReceived(DataManSystem sender, DmccResponse response);
	}
}
