/*
 * Turns a ComplexResult from a reader into ReadResults. parse stores the result set and parser
 * choice in fields, then either parses the first READ_XML entry into one ReadResult per result
 * element, or wraps the first READ_STRING entry. While parsing the XML, each result's base64 read
 * string and symbology are packed with a header, AES-encrypted, hex-encoded and handed to MWParser
 * for JSON and formatted text. Images, image graphics and GS1 symbol IDs are looked up in the same
 * ComplexResult by type and id.
 */
package com.solvilio.mobile.barcode.sdk;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.solvilio.dataman.sdk.ResultType;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;
import com.manateeworks.MWParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class ReadResultsParser {

	/**
	 * Set by parse on every call and read by the private helpers, so each parse call replaces the
	 * state of the previous one.
	 */
	private ReaderDevice.ResultParser parser;
	private ArrayList<ReadResult> results;
	private ComplexResult complexResult;

	// Puts a size/type/token header in front of the raw bytes, AES-encrypts
	// the packet and returns it as an upper-case hex string ("" on failure).
	private String encryptForParser(byte[] raw_string_bytes, int length, int barcodeType,
			boolean isGS1, String app_id, String customer_id, String delim,
			byte[] encryptionKey) {

		String retString = "";

		int barcode_info_length = 12;

		// Size written into the header: a fixed 12 plus the payload length, e.g. a 20-byte payload
		// gives 32.
		int len = barcode_info_length + length;

		// 4 bytes of packet size info
		byte[] sizeBytes = new byte[4];

		// Little-endian: lowest byte first, so len 300 gives 0x2C, 0x01, 0x00, 0x00.
		for (int i = 0; i < sizeBytes.length; i++) {
			sizeBytes[i] = (byte) ((len >> (8 * i)) & 0xff);
		}

		byte[] barcodeInfo = new byte[] { (byte) (1 * 8) };

		// 1 byte hex type
		byte[] barcodeType_bytes = new byte[] { (byte) (barcodeType & 0xff) };
		String hexType = "";
		// Always two upper-case hex digits; barcodeType 0x0B gives "0B", and bits above 0xFF are
		// dropped by the mask.
		for (int i = 0; i < barcodeType_bytes.length; i++) {
			String hex = Integer.toHexString(barcodeType_bytes[i] & 0xFF)
					.toUpperCase();
			if (hex.length() == 1)
				hex = '0' + hex;
			hexType += hex;
		}

		try {
			// Text header encoded with the platform default charset; with delim "|", type 0x0B and
			// GS1 set, it ends in "|0B|1|".
			byte[] deleteBytes = (app_id + customer_id + delim + hexType
					+ delim + (isGS1 ? '1' : '0') + delim).getBytes();

			// Layout is size (4 bytes), info (1 byte), text header, then the first length bytes of
			// raw_string_bytes. If length exceeds the array, arraycopy throws and the method
			// returns "".
			byte[] toEncrypt = new byte[sizeBytes.length + barcodeInfo.length
					+ deleteBytes.length + length];
			System.arraycopy(sizeBytes, 0, toEncrypt, 0, sizeBytes.length);
			System.arraycopy(barcodeInfo, 0, toEncrypt, sizeBytes.length,
					barcodeInfo.length);
			System.arraycopy(deleteBytes, 0, toEncrypt, sizeBytes.length
					+ barcodeInfo.length, deleteBytes.length);
			System.arraycopy(raw_string_bytes, 0, toEncrypt, sizeBytes.length
					+ barcodeInfo.length + deleteBytes.length,
					length);

			SecretKeySpec secret = new SecretKeySpec(encryptionKey, "AES");
			// PKCS7 padding rounds the packet up to a multiple of 16 bytes; a key of invalid AES
			// length makes init throw, which also ends in "".
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secret);
			byte[] encryptedBytes = cipher.doFinal(toEncrypt);

			int[] encoded = new int[encryptedBytes.length];

			// Each cipher byte becomes two hex digits, so the string is twice the ciphertext
			// length, e.g. 48 bytes give 96 characters.
			for (int i = 0; i < encryptedBytes.length; i++) {
				encoded[i] = encryptedBytes[i] & 0xff;
				String hex = Integer.toHexString(encoded[i]).toUpperCase();
				if (hex.length() == 1)
					hex = '0' + hex;

				retString += hex;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An empty string tells parseReadXml to skip MWParser and fall back to its failure
			// JSON.
			retString = "";
		}

		return retString;
	}

	private SimpleResult findSimpleResultByTypeAndId(ResultType type,
			int resultId) {
		// Linear scan that returns the first entry matching both type and id, or null when none
		// matches.
		for (SimpleResult simpleResult : complexResult.getSimpleResults()) {
			if (simpleResult.getResultId().getType().equals(type)) {
				if (simpleResult.getResultId().getResultId() == resultId) {
					return simpleResult;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the ComplexResult order, so get(0) in callers is the first entry of that type.
	 */
	private List<SimpleResult> findSimpleResultsByType(ResultType type) {
		List<SimpleResult> results = new ArrayList<SimpleResult>();
		for (SimpleResult simpleResult : complexResult.getSimpleResults()) {
			if (simpleResult.getResultId().getType().equals(type)) {
				results.add(simpleResult);
			}
		}
		return results;
	}

	/**
	 * Parses the data of the first READ_STRING entry as XML. It first finds a result whose id text
	 * equals resultID, then returns the text of the id nested in decode/symbol inside that result.
	 * Returns null when there is no READ_STRING entry, no match, or the parse throws.
	 */
	private String getSymbolIDFromReadString(int resultID) {
		List<SimpleResult> readStringResults = findSimpleResultsByType(ResultType.READ_STRING);
		if (readStringResults.size() > 0) {
			try {
				XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance()
						.newPullParser();
				String currentString = readStringResults.get(0)
						.getDataAsString();
				xmlPullParser.setInput(new StringReader(currentString));
				boolean getSymbolID = false;
				boolean resultSection = false;
				boolean decodeSection = false;
				boolean symbolSection = false;
				boolean idSection = false;
				boolean matchedID = false;

				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String currentTag = xmlPullParser.getName();
						if ("result".equals(currentTag)) {
							resultSection = true;
						} else if ("id"
								.equals(currentTag) && resultSection) {
							// The same id tag means two things: inside decode/symbol it holds the
							// symbol ID, elsewhere in a result it holds the result number.
							if (decodeSection && symbolSection) {
								idSection = true;
							} else {
								getSymbolID = true;
							}
						} else if ("decode"
								.equals(currentTag) && resultSection) {
							decodeSection = true;
						} else if ("symbol"
								.equals(currentTag) && resultSection
								&& decodeSection) {
							symbolSection = true;
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						String currentTag = xmlPullParser.getName();
						if ("result".equals(currentTag)) {
							resultSection = false;
						} else if ("id"
								.equals(currentTag) && resultSection) {
							if (decodeSection && symbolSection) {
								idSection = false;
							} else {
								getSymbolID = false;
							}
						} else if ("decode"
								.equals(currentTag) && resultSection) {
							decodeSection = false;
						} else if ("symbol"
								.equals(currentTag) && resultSection
								&& decodeSection) {
							symbolSection = false;
						}
					} else if (eventType == XmlPullParser.TEXT) {
						if (resultSection && getSymbolID) {
							try {
								int id = Integer.valueOf(xmlPullParser
										.getText());
								// matchedID stays set until the next result-number text, which
								// lets the later symbol id of the same result pass the check.
								// Non-numeric text is logged and leaves the previous value.
								matchedID = (resultID == id);
							} catch (NumberFormatException e) {
								e.printStackTrace();

							}
						}
						if (resultSection && decodeSection && symbolSection
								&& idSection && matchedID) {
							// Returns the first match and stops parsing at once.
							return xmlPullParser.getText();
						}
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Each listed symbology is compared with one fixed symbol ID; unlisted symbologies and a null
	 * symbolID always give false.
	 */
	private boolean isGS1Symbology(ReaderDevice.Symbology symbology, String symbolID) {
		String expectedSymbolID = null;
		if (symbology == ReaderDevice.Symbology.C128) {
			expectedSymbolID = "]C1";
		} else if (symbology == ReaderDevice.Symbology.DATABAR) {
			expectedSymbolID = "]e0";
		} else if (symbology == ReaderDevice.Symbology.DATAMATRIX) {
			expectedSymbolID = "]d2";
		} else if (symbology == ReaderDevice.Symbology.QR) {
			expectedSymbolID = "]Q3";
		} else if (symbology == ReaderDevice.Symbology.DOTCODE) {
			expectedSymbolID = "]J1";
		} else {
			return false;
		}
		return expectedSymbolID.equals(symbolID);
	}

	// returns the MWParser mask matching the chosen ResultParser.
	private int mwParserMaskForParser(ReaderDevice.ResultParser parser) {
		// Each named parser is a single bit except AUTO, which sets the low eight; NONE and
		// unlisted values give 0.
		switch (parser) {
		case NONE:
			return 0;
		case AUTO:
			return 0xff;
		case GS1:
			return 0x001;
		case IUID:
			return 0x002;
		case ISBT128:
			return 0x004;
		case AAMVA:
			return 0x008;
		case HIBC:
			return 0x010;
		case SCM:
			return 0x020;
		default:
			return 0;
		}
	}

	// returns the MWParser code ID associated with each barcode symbology.
	private int mwTypeFromSymbology(ReaderDevice.Symbology symbology) {
		// C39 and C39_CONVERT_TO_C32 share one code; unlisted symbologies give 0.
		switch (symbology) {
		case C39:
			return 0x0002;
		case C39_CONVERT_TO_C32:
			return 0x0002;
		case DATAMATRIX:
			return 0x0001;
		case QR:
			return 0x000d;
		case DATABAR:
			return 0x0003;
		case PDF417:
			return 0x000c;
		case AZTECCODE:
			return 0x000e;
		case MICROPDF417:
			return 0x0022;
		case UPC_EAN:
			return 0x000a;
		case C11:
			return 0x0016;
		case C25:
			return 0x0010;
		case C128:
			return 0x000b;
		case I2O5:
			return 0x000f;
		case C93:
			return 0x0011;
		case MAXICODE:
			return 0x001d;
		case POSTNET:
			return 0x001e;
		case PLANET:
			return 0x001f;
		case MSI:
			return 0x0017;
		case CODABAR:
			return 0x0012;
		case DOTCODE:
			return 0x0013;
		case FOUR_STATE_AUS:
			return 0x0024;
		case FOUR_STATE_RMC:
			return 0x0021;
		case FOUR_STATE_IMB:
			return 0x0020;
		case TELEPEN:
			return 0x0025;
		default:
			return 0x0000;
		}
	}

	/**
	 * Walks the read XML with a pull parser and creates a ReadResult per result element, adding
	 * each to results. The first result keeps the whole XML and also receives any text found
	 * outside a later result. Values under general are applied to the current result, and MWParser
	 * runs once both decoded bytes and a symbology name are known. encryptionKey needs at least
	 * two entries when a parser is set.
	 */
	private void parseReadXml(String xml, byte[] encryptionKey) throws IOException, XmlPullParserException {
		XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
		xmlPullParser.setInput(new StringReader(xml));

		// readResult receives text values; simpleReadResult is the first result, which text falls
		// back to between and after later results.
		ReadResult readResult = null, simpleReadResult = null;
		boolean inGeneral = false;
		boolean inValidation = false;
		boolean inResultXml = false;
		String currentTag = null;
		String encoding = null;
		String isGS1 = null;
		String symbologyName = null;
		byte[] decodedBytes = null;
		StringBuilder resultXml = new StringBuilder();

		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				currentTag = xmlPullParser.getName();
				// Read at every start tag, so it applies to the text of the element just opened.
				encoding = xmlPullParser.getAttributeValue(null, "encoding");
				if ("general".equals(currentTag)) {
					inGeneral = true;
				} else if ("validation".equals(currentTag)) {
					inValidation = true;
				} else if ("result".equals(currentTag)) {
					readResult = new ReadResult();
					if (simpleReadResult == null) {
						// the first result keeps the whole xml, later ones collect their own fragment
						readResult.setXml(xml);
						simpleReadResult = readResult;
					} else {
						resultXml.setLength(0);
						// Set before the append below, so the fragment starts with the result tag
						// itself.
						inResultXml = true;
					}
					try {
						// A missing or non-numeric id is logged and the result keeps its default
						// id.
						readResult.setResultID(Integer.valueOf(xmlPullParser.getAttributeValue(null,
								"id")));
					} catch (Exception e) {
						Log.d(ReadResultsParser.class.getSimpleName(),
								"Failed to get result id from result xml", e);
					}

					try {
						// A missing image_id throws here, so both image lookups are skipped; the
						// result is still added below.
						int imageId = Integer.valueOf(xmlPullParser.getAttributeValue(null,
								"image_id"));
						SimpleResult imageResult = findSimpleResultByTypeAndId(ResultType.IMAGE, imageId);
						if(imageResult != null) {
							try {
								readResult.setImage((Bitmap) imageResult.getData());
							} catch (Throwable t) {
								Log.d(getClass().getSimpleName(), "Failed to get image bitmap", t);
							}
						}
						SimpleResult imageGraphicsResult = findSimpleResultByTypeAndId(ResultType.IMAGE_GRAPHICS, imageId);
						if(imageGraphicsResult != null) {
							readResult.setImageGraphics(imageGraphicsResult.getDataAsString());
						}
					} catch (Exception e) {

						Log.d(ReadResultsParser.class.getSimpleName(),
								"Failed to get image_id from result xml", e);
					}
					results.add(readResult);
				}
				if (inResultXml) {
					// Rebuilds the start tag with its attributes in parse order, e.g. <result
					// id="2" >.
					resultXml.append("<" + xmlPullParser.getName() + " ");
					for (int ia = 0; ia < xmlPullParser.getAttributeCount(); ia++) {
						resultXml.append(xmlPullParser.getAttributeName(ia) + "=\""
								+ xmlPullParser.getAttributeValue(ia) + "\" ");
					}
					resultXml.append(">");
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String endTag = xmlPullParser.getName();
				if (inResultXml) {
					// Appended before inResultXml is cleared at the result end tag, so the
					// fragment includes </result>.
					resultXml.append("</" + xmlPullParser.getName() + ">");
				}
				if ("general".equals(endTag)) {
					inGeneral = false;
				} else if ("validation".equals(endTag)) {
					inValidation = false;
				} else if ("result".equals(endTag)) {
					if (inResultXml) {
						readResult.setXml(resultXml.toString());
						inResultXml = false;
					}
					// After a later result closes, text values go to the first result again.
					readResult = simpleReadResult;
				}
				// Cleared so that whitespace text between tags is not taken as a value of the tag
				// just closed.
				currentTag = null;
			} else if (eventType == XmlPullParser.TEXT) {
				String str = null;
				if (inResultXml) {
					resultXml.append(xmlPullParser.getText());
				}
				try {
					if (inGeneral) {
						if ("status".equals(currentTag)) {
							// Only the exact text "GOOD READ" counts as a good read.
							if ("GOOD READ".equals(xmlPullParser.getText())) {
								readResult.setGoodRead(true);
							} else {
								readResult.setGoodRead(false);
							}
						} else if ("full_string".equals(currentTag)) {
							str = xmlPullParser.getText();
							// Only base64 full_string text sets the read string and decodedBytes;
							// other encodings leave both unchanged. The decoded bytes become a
							// String in the platform default charset.
							if (encoding != null && "base64".equals(encoding)) {
								decodedBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
								readResult.setReadString(new String(decodedBytes));
							}
						} else if ("symbology".equals(currentTag)) {
							symbologyName = xmlPullParser.getText();
							readResult.setSymbology(symbologyFromXmlResultString(symbologyName));
						} else if ("isGS1".equals(currentTag)) {
							isGS1 = xmlPullParser.getText();
							readResult.setIsGS1(xmlPullParser.getText().equals("1"));
						}

						// Runs on whichever text event completes the pair, so full_string and
						// symbology may come in either order.
						if (decodedBytes != null && symbologyName != null) {
							// An isGS1 value counts only if it arrived before the pair was
							// complete; otherwise it is derived from the symbol ID, and stays null
							// if no ID is found.
							if (isGS1 == null) {
								String symbolID = getSymbolIDFromReadString(readResult.getID());
								if (symbolID != null) {
									isGS1 = isGS1Symbology(symbologyFromXmlResultString(symbologyName),
											symbolID) ? "1" : "0";
									readResult.setIsGS1(isGS1.equals("1"));
								}
							}

							// if parser is not set to none, use mobile SDK to parse data
							if (parser != null && parser != ReaderDevice.ResultParser.NONE) {
								// placeholder key bytes; the first two come from the caller
								byte[] parserKey = new byte[16];

								String encryptedData;
								String parsedString = null;
								String parsedXmlString = null;

								parserKey[0] = encryptionKey[0];
								parserKey[1] = encryptionKey[1];

								int symbology = mwTypeFromSymbology(symbologyFromXmlResultString(symbologyName));
								// When GS1 status is still unknown, the data is passed to the
								// parser as GS1.
								boolean isMainDataGS1 = isGS1 != null ? isGS1.equals("1") : true;
								int length = decodedBytes.length;

								// For a C128 result the type is 0x000b, so the header carries
								// "0B".
								encryptedData = encryptForParser(decodedBytes, length, symbology, isMainDataGS1,
										"YOUR_MWP_APP_ID", "YOUR_MWP_CUSTOMER_ID",
										"|", parserKey);

								// Both MWParser calls use the same mask and data: one returns
								// JSON, the other formatted text. When encryption fails, the
								// parsed text is never set.
								if (!encryptedData.equals("")) {
									parsedXmlString = MWParser.MWPgetJSON(mwParserMaskForParser(parser),
											encryptedData.getBytes());
									parsedString = MWParser.MWPgetFormattedText(mwParserMaskForParser(parser),
											encryptedData.getBytes());
									readResult.setParsedText(parsedString);
								}

								// Used when MWParser returns null or empty, or when it was skipped
								// because encryption failed.
								if (parsedXmlString == null || "".equals(parsedXmlString)) {
									parsedXmlString = "{\n" + "    \"Parser\":    \"Unknown\",\n"
											+ "    \"Version\":   \"Unkown\",\n"
											+ "    \"Status\":    \"Failed\",\n" + "    \"Error\":    {\n"
											+ "        \"ErrorMessage\":    \"Unsupported barcode parser.\",\n"
											+ "        \"ErrorCode\":    -1\n" + "    }\n" + "}";
								}

								readResult.setParsedJSON(parsedXmlString);
							}

							// Reset so the next result starts clean; an isGS1 text arriving after
							// this point still sets the flag but does not trigger another parse.
							isGS1 = null;
							decodedBytes = null;
							symbologyName = null;
						}
					} else if (inValidation) {
						// status and error values of the validation section are not used
					}
				} catch (Exception e) {
					// A failure on one text event is logged, and the loop goes on with the next
					// event.
					Log.w(ReadResult.class.getSimpleName(),
							"Failed to parse xml result value " + currentTag + ":" + xmlPullParser.getText(), e);
				}
			}

			eventType = xmlPullParser.next();
		}
	}

	/**
	 * "Direct Mark QR" is mapped to QR first; any other text must equal a symbology name, and null
	 * or unmatched text gives UNKNOWN.
	 */
	private ReaderDevice.Symbology symbologyFromXmlResultString(String s) {
		if ("Direct Mark QR".equals(s)) {
			return ReaderDevice.Symbology.QR;
		}
		
		for (ReaderDevice.Symbology symbology : ReaderDevice.Symbology.values()) {
			if (symbology.getName().equals(s)) {
				return symbology;
			}
		}
		return ReaderDevice.Symbology.UNKNOWN;
	}

	/**
	 * Entry point: resets the shared fields, then builds results from XML if present. The returned
	 * ReadResults carries the raw XML, or null when there was none.
	 */
	ReadResults parse(ComplexResult complexResult, ReaderDevice.ResultParser parser) throws IOException, XmlPullParserException {
		this.complexResult = complexResult;
		this.parser = parser;
		results = new ArrayList<ReadResult>();
		String readXml = null;
		List<SimpleResult> readXmlResults = findSimpleResultsByType(ResultType.READ_XML);
		// Without XML, at most one result is made, holding only the first READ_STRING data; with
		// neither type, the results list is empty.
		if (readXmlResults.isEmpty()) {
			List<SimpleResult> readStringSimpleResults = findSimpleResultsByType(ResultType.READ_STRING);
			if (!readStringSimpleResults.isEmpty()) {
				ReadResult readResult = new ReadResult();
				readResult.setReadString(readStringSimpleResults.get(0).getDataAsString());
				results.add(readResult);
			}
		} else {
            // Only the first READ_XML entry is parsed; any others are ignored.
            readXml = readXmlResults.get(0).getDataAsString();
			// placeholder key bytes
			parseReadXml(readXml, new byte[] {0, 0});
		}
		return new ReadResults(results, readXml);
	}

}
