/*
 * Declares the numeric vocabulary for talking to a J2534 pass-thru device as top-level
 * compile-time constants. It covers pin selectors, ioctl and configuration parameter identifiers,
 * protocol and logical channel identifiers, message flag bits, capability query identifiers and
 * status codes. Nothing here runs: each const val is inlined where it is used, and callers pass
 * these numbers down or compare returned numbers against them. Values repeat across groups, so
 * what a number means depends on which call carries it. For example, 0x00000001 is SERIAL_NUMBER,
 * DATA_RATE, MAX_RX_BUFFER_SIZE and J1850VPW. Every constant is an Int except the two voltage
 * markers, which are Long.
 */
package com.selnoto.j2534

/**
 * Constants used with J2534 specification
 */

public const val VOLTAGE_OFF : Long = 0xFFFFFFFF
/**
 * 0xFFFFFFFE is above Int.MAX_VALUE (0x7FFFFFFF), so Kotlin types this literal, and VOLTAGE_OFF
 * above, as Long. This one holds 4294967294. An Int carrying the same 32 bits reads -2, and
 * (-2).toLong() is still -2. So a raw Int reading must be widened with toLong() and 0xFFFFFFFF
 * before it can equal either marker.
 */
public const val SHORT_TO_GROUND : Long = 0xFFFFFFFE

/**
 * Zero here is shared with PPSS_NotSet, Pin_0, STATUS_NOERROR and others, so a zero on its own
 * does not say which of them was meant.
 */
const val NOT_SUPPORTED : Int = 	0x00000000

/**
 * Each SS_ value is its pin number shifted left by 8 and lives only in bits 8 to 15. For example,
 * SS_12 = 12 shl 8 = 0x0C00. There are no entries for pins 4 and 5.
 */
const val SS_1 : Int = 	0x00000100
const val SS_2 : Int = 	0x00000200
const val SS_3 : Int = 	0x00000300
const val SS_6 : Int = 	0x00000600
const val SS_7 : Int = 	0x00000700
const val SS_8 : Int = 	0x00000800
const val SS_9 : Int = 	0x00000900
const val SS_10 : Int = 	0x00000A00
const val SS_11 : Int = 	0x00000B00
const val SS_12 : Int = 	0x00000C00
const val SS_13 : Int = 	0x00000D00
const val SS_14 : Int = 	0x00000E00
const val SS_15 : Int = 	0x00000F00

/**
 * PP_ values hold the pin number in bits 0 to 7, so they never overlap an SS_ value and the two
 * can be ORed into one word. SS_6 or PP_14 = 0x060E, and splitting it back gives (0x060E shr 8)
 * and 0xFF = 6 and 0x060E and 0xFF = 14.
 */
const val PP_1 : Int =     0x00000001
const val PP_2 : Int =     0x00000002
const val PP_3 : Int =     0x00000003
const val PP_6 : Int =     0x00000006
const val PP_7 : Int =     0x00000007
const val PP_8 : Int =     0x00000008
const val PP_9 : Int =     0x00000009
const val PP_10 : Int =       0x0000000A
const val PP_11 : Int =       0x0000000B
const val PP_12 : Int =       0x0000000C
const val PP_13 : Int =       0x0000000D
const val PP_14 : Int =       0x0000000E
const val PP_15 : Int =       0x0000000F
/**
 * Zero leaves both the SS_ byte and the PP_ byte empty.
 */
const val PPSS_NotSet : Int =      0x00000000

/**
 * Each Pin_ value equals the PP_ value for the same pin number, e.g. Pin_11 = PP_11 = 0x0B, so the
 * two sets cannot be told apart by value.
 */
const val Pin_0 : Int =     0x00
const val Pin_6 : Int =     0x06
const val Pin_11 : Int =     0x0B
const val Pin_12 : Int =     0x0C
const val Pin_13 : Int =     0x0D
const val Pin_14 : Int =     0x0E
const val Pin_15 : Int =      0x0F


/**
 * These ioctl identifiers are small integers that also reappear below as parameter identifiers (1
 * = SERIAL_NUMBER, 3 = LOOPBACK). The surrounding call decides which reading applies.
 */
const val GET_CONFIG: Int = 0x0001
const val SET_CONFIG: Int = 0x0002

const val READ_VBATT: Int = 0x0003
const val READ_PROG_VOLTAGE: Int = 0x000E

/**
 * SERIAL_NUMBER and DATA_RATE share 1. A Kotlin when that maps 1 back to a name takes whichever of
 * them is listed first.
 */
const val SERIAL_NUMBER: Int = 0x00000001
const val DATA_RATE: Int = 0x00000001
const val LOOPBACK: Int = 0x00000003

/**
 * The identifiers run from 0x01 to 0x19 and are not declared in numeric order: W0 is 0x19, while
 * W1 to W5 are 0x0E to 0x12. Sort by value, not by position, when checking for a free number.
 */
const val MAX_RX_BUFFER_SIZE: Int = 0x00000001
const val NODE_ADDRESS: Int = 0x00000004
const val NETWORK_LINE: Int = 0x00000005
const val P1_MIN: Int = 0x00000006
const val P1_MAX: Int = 0x00000007
const val P2_MIN: Int = 0x00000008
const val P2_MAX: Int = 0x00000009
const val P3_MIN: Int = 0x0000000A
const val P3_MAX: Int = 0x0000000B
const val P4_MIN: Int = 0x0000000C
const val P4_MAX: Int = 0x0000000D
const val SET_POLL_RESPONSE: Int = 0x00008002
const val BIT_SAMPLE_POINT: Int = 0x00000017
const val SYNC_JUMP_WIDTH: Int = 0x00000018
const val W0: Int = 0x00000019
const val W1: Int = 0x0000000E
const val W2: Int = 0x0000000F
const val W3: Int = 0x00000010
const val W4: Int = 0x00000011
const val W5: Int = 0x00000012
const val TIDLE: Int = 0x00000013
const val TINIL: Int = 0x00000014
const val TWUP: Int = 0x00000015

const val MAX_PERIODIC_MSG_LENGTH: Int = 0x00000006

const val HS_CAN_TERMINATION: Int = 0x0000805E
/**
 * FD_CAN_PS (0x8011) equals SW_CAN_SPEEDCHANGE_ENABLE, and FD_ISO15765_PS (0x8012) equals
 * SW_CAN_RES_SWITCH. Only the call they are passed to separates them.
 */
const val FD_CAN_PS: Int = 0x00008011
const val FD_ISO15765_PS: Int = 0x00008012

const val FD_ISO15765_TX_DATA_LENGTH: Int = 0x0000805D
const val ISO15765_FS: Int = 0x00010003
/**
 * SW_CAN_PS has the same value, 0x8008, as SET_DEVICE_CONFIG below.
 */
const val SW_CAN_PS: Int = 0x00008008
const val FT_CAN_PS: Int = 0x0000800F

const val J1939_BRDCST_MIN_DELAY: Int = 0x00008043

const val READ_J1962PIN_VOLTAGE_SUPPORTED: Int = 0x00000052
const val READ_J1962PIN_VOLTAGE_MAX: Int = 0x00000053

const val GET_DEVICE_CONFIG: Int = 0x00008007
const val SET_DEVICE_CONFIG: Int = 0x00008008

const val SW_CAN_SIMULTANEOUS: Int = 0x00000040
const val MIN_LIMIT_AVERAGE: Int = 0x00000002
const val MEDIAN_AVERAGE: Int = 0x00000003
const val AVERAGING_METHOD: Int = 0x00008024

const val UEB_T1_MAX: Int = 0x00008029
const val UEB_T2_MAX: Int = 0x0000802A
const val UEB_T3_MAX: Int = 0x0000802B
const val UEB_T4_MIN: Int = 0x0000802C

/**
 * ISO9141_NO_CHECKSUM and WAIT_P3_MIN_ONLY are both 0x200, which is bit 9. TX_FAILED,
 * ISO15765_LOGICAL and SS_2 share that value too.
 */
const val ISO9141_NO_CHECKSUM: Int = 0x00000200
const val WAIT_P3_MIN_ONLY: Int = 0x00000200
const val SW_CAN_HS_DATA_RATE: Int = 0x00008010
const val SW_CAN_SPEEDCHANGE_ENABLE: Int = 0x00008011
const val SW_CAN_RES_SWITCH: Int = 0x00008012

const val UEB_T5_MAX: Int = 0x0000802D
const val UEB_T6_MAX: Int = 0x0000802E
const val UEB_T7_MIN: Int = 0x0000802F
const val UEB_T7_MAX: Int = 0x00008030
const val UEB_T9_MIN: Int = 0x00008031
/**
 * These two are a plain on/off pair, 1 and 0. DISBLE_SPDCHANGE is spelled as it stands and must be
 * referenced that way.
 */
const val ENABLE_SPDCHANGE: Int = 0x00000001
const val DISBLE_SPDCHANGE: Int = 0x00000000
const val UEB_T0_MIN: Int = 0x00008028

const val J2534_ECHO : Int = 0x00000001
const val J2534_DONT_ECHO : Int = 0x00000000

const val	N_CR_MAX : Int =  0x0000805F

/**
 * Each CH1 to CH128 pair spans 0x7F, which is 128 consecutive identifiers. Logical channel n is
 * CH1 + n - 1; for example, J1939 channel 5 is 0x9700 + 4 = 0x9704. The same arithmetic holds for
 * every _CH1/_CH128 pair in this file.
 */
const val	J1939_CH1 : Int = 0x00009700	 //Logical Channel 1
const val	J1939_CH128 : Int = 0x0000977F	 //Logical Channel 128
const val	FT_CAN_CH1 : Int = 0x00009480	 //Logical Channel 1
const val	FT_CAN_CH128 : Int = 0x000094FF	 //Logical Channel 128
const val	HONDA_DIAGH__CH1 : Int = 0x00009680	 //Logical Channel 1
const val	HONDA_DIAGH__CH128 : Int = 0x000096FF	 //Logical Channel 128
const val	DELETE_FROM_FUNCT_MSG_LOOKUP_TABLE : Int = 0x0000000D
const val	GET_DEVICE_INFO : Int  = 0x0000800C

/**
 * 0x00010000 is bit 16. The same value is also J2534_ERR_ADDRESS_NOT_CLAIMED,
 * J1939_ADDRESS_CLAIMED, P2_CAN, SW_CAN_HV_RX and TP2_0_BROADCAST_MSG.
 */
const val	CONNECTION_ESTABLISHED : Int  = 0x00010000
/**
 * ISO15765_ADDR_TYPE, CAN_29BIT_ID, TX_INDICATION and FD_CAN_FORMAT are each a single bit, so they
 * combine without overlap. CAN_29BIT_ID or ISO15765_ADDR_TYPE = 0x180. DATA_BITS_8 is zero, so
 * ORing it in changes nothing and an AND test can never detect it.
 */
const val	ISO15765_ADDR_TYPE : Int = 0x00000080
const val	FD_CAN_FORMAT : Int = 0x00100000
const val	CAN_29BIT_ID: Int = 0x00000100
const val	DATA_BITS_8: Int = 0x00000000
const val	TX_INDICATION: Int = 0x00000008
const val	CLEAR_MSG_FILTERS: Int = 0x0000000A
const val	BECOME_MASTER: Int = 0x00008003
const val	L_LINE_SUPPORTED: Int = 0x0000000F
const val	DATA_BITS_SUPPORTED: Int = 0x0000000D
const val	XENTRY_KWP: Int = 0x00010ECB

const val	FAST_INIT: Int = 0x00000005
const val	PARITY_SUPPORTED: Int = 0x0000000C
const val	CONNECT_RESISTOR: Int = 0x00000001
/**
 * These two have no declared type and are inferred as Int. 16 is 0x10. 32840 is 0x8048, which
 * falls between TP2_0_MNTC (0x8046) and TP2_0_MNTB (0x8049), the other TP2_0 identifiers written
 * in hex.
 */
const val	CAN_11_29_IDS_SUPPORTED = 16
const val	TP2_0_MNCT = 32840

/**
 * 0, 1 and 2 are alternative selections, not bits. ORing ON with ALL_FRAMES gives 3, which is not
 * one of the listed values.
 */
const val	CAN_MIXED_FORMAT_OFF = 0x00000000
const val	CAN_MIXED_FORMAT_ON = 0x00000001
const val	CAN_MIXED_FORMAT_ALL_FRAMES = 0x00000002

/**
 * These are written in decimal. 44 to 47 are 0x2C to 0x2F, the same numbers as N_AS_MAX_50,
 * N_AR_MAX_50, N_BS_MAX_50 and N_CR_MAX_50 below.
 */
const val   ISO9141_PS_K_LINE_J1962 	=	27
const val   ISO9141_PS_L_LINE_J1962 	=	28
const val   ISO9141_PS_K_LINE_J1939 	=	44
const val   ISO9141_PS_L_LINE_J1939 	=	45
const val   ISO14230_PS_K_LINE_J1962 	=	29
const val   ISO14230_PS_L_LINE_J1962 	=	30
const val   ISO14230_PS_K_LINE_J1939	=	46
const val   ISO14230_PS_L_LINE_J1939	=	47
const val   J1850VPW_PS_J1962 	=	26
const val   J1850PWM_PS_J1962 	=	25

/**
 * The _50 identifiers sit together in a small range. With W1_MIN_50 to W4_MAX_50 (0x26 to 0x29) at
 * the end of the file, they cover 0x26 to 0x30.
 */
const val N_AS_MAX_50 = 0x2C
const val N_AR_MAX_50 = 0x2D
const val N_BS_MAX_50 = 0x2E
const val N_BR_MIN_50 = 0x2A
const val N_CR_MAX_50 = 0x2F
const val N_CS_MIN_50 = 0x30

const val	PGM_VOLTAGE_J1962 	=	0x18
const val	SHORT_TO_GND_J1962 	=	0x17

/**
 * This value covers bits 16 to 19. ANDing a flags word with it and shifting right by 16 yields 0
 * to 15; for example, 0x00030000 yields 3.
 */
const val	MSG_PRIORITY_VALUE 	=	0x000F0000

/**
 * Status codes span 0x01 to 0x27 and are not declared in numeric order (0x1A, 0x1C and 0x1B appear
 * in that sequence). Some numbers carry two names: 0x14 and 0x17 are each reused further down.
 */
const val J2534_ERR_NOT_SUPPORTED 	=	    0x00000001
const val J2534_ERR_INVALID_CHANNEL_ID 	=	0x00000002
const val J2534_ERR_INVALID_PROTOCOL_ID 	=	        0x00000003
const val J2534_ERR_NULL_PARAMETER 	=	    0x00000004
const val J2534_ERR_INVALID_IOCTL_VALUE 	=	   0x00000005
const val J2534_ERR_FLAG_NOT_SUPPORTED 	=	    0x00000006
const val J2534_ERR_FAILED 	=	                0x00000007
const val J2534_ERR_DEVICE_NOT_CONNECTED 	=	0x00000008
const val J2534_ERR_TIMEOUT 	=	            0x00000009
const val J2534_ERR_INVALID_MSG 	=	        0x0000000A
const val J2534_ERR_INVALID_TIME_INTERVAL 	=	0x0000000B
const val J2534_ERR_EXCEEDED_LIMIT 	=	    0x0000000C
const val J2534_ERR_INVALID_MSG_ID 	=	        0x0000000D
const val J2534_ERR_DEVICE_IN_USE 	=	        0x0000000E
const val J2534_ERR_INVALID_IOCTL_ID 	=	    0x0000000F
const val J2534_ERR_BUFFER_EMPTY 	=	        0x00000010
const val J2534_ERR_BUFFER_FULL 	=	        0x00000011
const val J2534_ERR_BUFFER_OVERFLOW 	=	    0x00000012
const val J2534_ERR_PIN_NOT_SUPPORTED 	=	        0x00000013
const val J2534_ERR_CHANNEL_IN_USE 	=	        0x00000014
const val J2534_ERR_MSG_PROTOCOL_ID 	=	    0x00000015
const val J2534_ERR_INVALID_FILTER_ID 	=	    0x00000016
const val J2534_ERR_NO_FLOW_CONTROL 	=	    0x00000017
const val J2534_ERR_NOT_UNIQUE 	=	            0x00000018
const val J2534_ERR_INVALID_DEVICE_ID 	=	    0x0000001A
const val J2534_ERR_NULL_REQUIRED 	=	        0x0000001C
const val J2534_ERR_DEVICE_NOT_OPEN 	=	    0x0000001B
const val J2534_ERR_FILTER_TYPE_NOT_SUPPORTED 	= 	0x0000001D
const val J2534_ERR_BAUDRATE_NOT_SUPPORTED 	=	    0x00000019
const val J2534_ERR_IOCTL_PARAM_ID_NOT_SUPPORTED 	=	0x0000001E
const val J2534_ERR_BUFFER_TOO_SMALL 	=	        0x00000023
const val J2534_ERR_CONCURRENT_API_CALL 	=	    0x00000026
const val J2534_ERR_OPEN_FAILED 	=	            0x00000022
const val J2534_ERR_INIT_FAILED 	=	            0x00000021
const val J2534_ERR_VOLTAGE_IN_USE 	=	        0x0000001F
const val J2534_ERR_SELECT_TYPE_NOT_SUPPORTED 	= 0x00000025
const val J2534_ERR_LOG_CHAN_NOT_ALLOWED 	=	0x00000024
/**
 * This code lies outside the 0x01 to 0x27 run, in the 0x10000 range, together with
 * J2534_ERR_NO_CONNECTION_ESTABLISHED (0x10001) and J2534_ERR_RESOURCE_IN_USE (0x10002).
 */
const val J2534_ERR_ADDRESS_NOT_CLAIMED 	=	0x00010000
const val J2534_ERR_PIN_IN_USE 	=	            0x00000020
const val J2534_ERR_INVALID_CHANNEL_DESCRIPTOR 	=	0x00000027
/**
 * 0x14 is also J2534_ERR_CHANNEL_IN_USE, so a when over status codes cannot give both names
 * separate branches.
 */
const val J2534_ERR_RESOURCE_CONFLICT 	=	0x00000014
const val	MAX_PERIODIC_MSGS 	=	         0x00000005
const val	MAX_REPEAT_MESSAGING_LENGTH 	=	0x00000009
const val	MAX_FILTER_MSG_LENGTH 	=	        0x00000004
const val	MAX_PASS_FILTER 	=	            0x00000002
const val	MAX_FLOW_CONTROL_FILTER 	=	    0x00000012
const val	MAX_FUNCT_MSG_LOOKUP	=	            0x0000000B
const val	MAX_NON_VOLATILE_STORAGE 	=	    0x00000016
const val	MAX_DEVICE_INFO 	=	                    0x00000055
/**
 * TX_FAILED is bit 9, BUFFER_OVERFLOW bit 6, SCI_MODE bit 22, SCI_TX_VOLTAGE bit 23 and SNIFF_MODE
 * bit 29. All are single bits. BUFFER_OVERFLOW's 0x40 is also SW_CAN_SIMULTANEOUS and
 * ISO15765_FRAME_PAD.
 */
const val	TX_FAILED	=	                        0x00000200
const val	BUFFER_OVERFLOW	=	                    0x00000040
const val	SCI_TX_VOLTAGE	=	                    0x00800000
const val	SCI_MODE	=	                        0x00400000
/**
 * The analog inputs run from 0xC000 to 0xC01F, so input n is 0xC000 + n - 1; for example, input 32
 * is 0xC01F.
 */
const val	ANALOG_IN_1	=	                        0x0000C000
const val	ANALOG_IN_32	=	                    0x0000C01F
const val	CAN_SUPPORTED	=	            0x00000006
const val	SNIFF_MODE	=	                0x20000000

/**
 * A result must be compared against this zero before the J2534_ERR_ codes are matched. Zero is
 * also NOT_SUPPORTED, so a zero alone does not show which constant was meant.
 */
const val	STATUS_NOERROR	=	            0x00000000

const val	NETWORK_LINE_SUPPORTED	=	    0x0000000A
const val	CAN_PS_J1962	=	            0x1F
const val	DISCONNECT_RESISTOR	=	        0x0000

const val	CAN_MIXED_FORMAT	=	        0x00008000

const val	TX_MSG_TYPE	=	                0x00000001
const val	GET_NDIS_ADAPTER_INFO	=	    0x0000800F

const val	BS_TX	=	                    34
const val	STMIN_TX	=	                35
const val	ACTIVE_CHANNELS	=	            0x00008020
const val	ANALOG_IN_SUPPORTED	=	        0x00000015
const val	EVEN_PARITY	=	                2
const val	NO_PARITY	=	                0
const val	BUS_NORMAL	=	                0x0000
const val	BUS_PLUS	=	                0x0001
const val	BUS_MINUS	=	                0x0002

const val	ISO15765_PAD_VALUE	=	        0x00008060
/**
 * 43 is 0x2B, which places it inside the small 0x26 to 0x30 range of the other _50 identifiers.
 */
const val	ISO15765_PAD_VALUE_50 = 43

const val	BUS_ON	=	                    0x000F
const val	FD_CAN_SIMULTANEOUS	=	        0x0000004E
const val	READINGS_PER_MSG	=	        0x00008023
const val	AUTO_RESISTOR	=	            0x00000002

/**
 * 30 written in decimal is 0x1E, the same value as the IOCTL_PARAM_ID_NOT_SUPPORTED status code.
 */
const val	ISO15765_BS	=	                        30
const val	CAN_SIMULTANEOUS	=	0x00000039
const val	FD_CAN_SUPPORTED	=	                0x0000004C
const val	ISO15765_FRAME_PAD	=	                0x00000040
const val	AD_INPUT_RANGE_LOW	=	                0x00000018
const val	MAX_AD_SAMPLE_RATE	=	                    0x00000015
const val	NDIS_PINS_OPTION1	=	                0x00020000
const val	INPUT_RANGE_HIGH	=	                0x00008027
const val	INPUT_RANGE_LOW	=	                    0x00008026
const val	ETHERNET_NDIS_SUPPORTED	=	            0x00000054
const val	SAMPLES_PER_READING	=	                0x00008022
const val	ETHERNET_NDIS	=	                    0x00008013
const val	SAMPLE_RATE	=	                        0x00008021
const val	SAMPLE_RESOLUTION	=	                0x00008025
/**
 * CAN_ID_BOTH's 0x800 is the same number as SS_8.
 */
const val	CAN_ID_BOTH	=	                        0x00000800
const val	CAN_CH1	=	                            0x00009000
const val	CAN_CH128	=	                        0x0000907F
const val	FD_CAN_CH1	=	         0x00009880
const val	FD_CAN_CH128	=	     0x000098FF
/**
 * Store n is 0xC000 + n; for example, store 10 is 0xC00A. 0xC001 to 0xC00A also fall inside the
 * ANALOG_IN_1 to ANALOG_IN_32 range, so 0xC001 is analog input 2 as well.
 */
const val	NON_VOLATILE_STORE_1	=	        0x0000C001

/**
 * P3_CAN is one more than P2_CAN, and both sit in the same 0x10000 range as
 * CONNECTION_ESTABLISHED.
 */
const val	P2_CAN	                = 0x00010000
const val	P3_CAN	                = 0x00010001

/**
 * The declarations from here on are ordered alphabetically rather than by value. Several restate
 * numbers already used above, so check both blocks before adding or changing a value.
 */
const val ADD_TO_FUNCT_MSG_LOOKUP_TABLE: Int = 0x0000000C
const val AD_INPUT_RANGE_HIGH: Int = 0x00000019
const val AD_SAMPLE_RESOLUTION: Int = 0x00000017
const val ANALOG_IN_SIMULTANEOUS: Int = 0x00000048
const val BITS_8: Int = 0x00000000
const val BITS_9: Int = 0x00000001
const val BLOCK_FILTER: Int = 0x00000002
const val CAN: Int = 0x00000005
const val CAN_MIXED_FORMAT_SUPPORTED: Int = 0x00000011
const val CAN_PS: Int = 0x00008004
const val CLEAR_FUNCT_MSG_LOOKUP_TABLE: Int = 0x0000000B
const val CLEAR_PERIODIC_MSGS: Int = 0x00000009
/**
 * The _BUFFER and _QUEUE names are aliases with equal values: CLEAR_RX_ is 8 and CLEAR_TX_ is 7.
 */
const val CLEAR_RX_BUFFER: Int = 0x00000008
const val CLEAR_RX_QUEUE: Int = 0x00000008
const val CLEAR_TX_BUFFER: Int = 0x00000007
const val CLEAR_TX_QUEUE: Int = 0x00000007
const val CONNECTION_LOST: Int = 0x00020000
const val DATA_BITS: Int = 0x00000020
const val DATA_BITS_7: Int = 0x00000001
const val DESIRED_DATA_RATE: Int = 0x00000007
const val DISABLE_ECHO: Int = 0x00000000
const val ECHO_BYTE_CH1: Int = 0x00009600
const val ECHO_BYTE_CH128: Int = 0x0000967F
const val ECHO_PHYSICAL_CHANNEL_TX: Int = 0x00000031
const val ENABLE_ECHO: Int = 0x00000001
const val FBM_ISO9141: Int = 0x00000003
const val FBM_ISO9141_2_ISO14230_4: Int = 0x00000000
const val FBM_ISO9141_INV_ADDR: Int = 0x00000002
const val FBM_ISO9141_INV_KEYBYTE_2: Int = 0x00000001
const val FD_CAN_BRS: Int = 0x00080000
const val FD_CAN_DATA_PHASE_DATA_RATE_SUPPORTED: Int = 0x0000006C
const val FD_CAN_DATA_PHASE_RATE: Int = 0x0000805C
const val FD_CAN_ESI: Int = 0x00200000
const val FD_CAN_PS_J1962: Int = 0x00000050
const val FD_ISO15765_CH1: Int = 0x00009900
const val FD_ISO15765_CH128: Int = 0x0000997F
const val FD_ISO15765_PS_J1962: Int = 0x00000051
const val FD_ISO15765_SIMULTANEOUS: Int = 0x0000004F
const val FD_ISO15765_SUPPORTED: Int = 0x0000004D
const val FIVE_BAUD_INIT: Int = 0x00000004
const val FIVE_BAUD_MOD: Int = 0x00000021
/**
 * FIVE_BAUD_MOD_SUPPORTED (0x0E) is also GM_UART_SUPPORTED and W1.
 */
const val FIVE_BAUD_MOD_SUPPORTED: Int = 0x0000000E
const val FLOW_CONTROL_FILTER: Int = 0x00000003
const val FT_CAN_PS_J1962: Int = 0x00000033
const val FT_CAN_SIMULTANEOUS: Int = 0x0000004A
const val FT_CAN_SUPPORTED: Int = 0x00000031
const val FT_ISO15765_CH1: Int = 0x00009500
const val FT_ISO15765_CH128: Int = 0x0000957F
const val FT_ISO15765_PS: Int = 0x00008010
const val FT_ISO15765_PS_J1962: Int = 0x00000034
const val FT_ISO15765_SIMULTANEOUS: Int = 0x0000004B
const val FT_ISO15765_SUPPORTED: Int = 0x00000032
const val FULL_DUPLEX: Int = 0x00000001
const val GET_PROTOCOL_INFO: Int = 0x0000800D
const val GM_UART_CH1: Int = 0x00009580
const val GM_UART_CH128: Int = 0x000095FF
const val GM_UART_PS: Int = 0x00008009
const val GM_UART_PS_J1962: Int = 0x00000023
const val GM_UART_SIMULTANEOUS: Int = 0x00000041
const val GM_UART_SUPPORTED: Int = 0x0000000E
const val HONDA_DIAGH_PS: Int = 0x0000800B
const val HONDA_DIAGH_PS_J1962: Int = 0x00000025
const val HONDA_DIAGH_SIMULTANEOUS: Int = 0x00000043
const val HONDA_DIAGH_SUPPORTED: Int = 0x00000010
const val ISO14230: Int = 0x00000004
const val ISO14230_CH1: Int = 0x00009200
const val ISO14230_CH128: Int = 0x0000927F
const val ISO14230_PS: Int = 0x00008003
const val ISO14230_SIMULTANEOUS: Int = 0x00000038
const val ISO14230_SUPPORTED: Int = 0x00000005
/**
 * The protocol identifiers are scattered through this block: J1850VPW 1, J1850PWM 2, ISO9141 3,
 * ISO14230 4, CAN 5, ISO15765 6, then SCI_A_ENGINE to SCI_B_TRANS as 7 to 0x0A.
 */
const val ISO15765: Int = 0x00000006
const val ISO15765_CH1: Int = 0x00009280
const val ISO15765_CH128: Int = 0x000092FF
const val ISO15765_LOGICAL: Int = 0x00000200
const val ISO15765_PADDING_ERROR: Int = 0x00000010
const val ISO15765_PS: Int = 0x00008005
const val ISO15765_PS_J1962: Int = 0x00000020
const val ISO15765_SIMULTANEOUS: Int = 0x0000003A
const val ISO15765_STMIN: Int = 0x0000001F
const val ISO15765_SUPPORTED: Int = 0x00000007
/**
 * ISO15765_WAIT_LIMIT and ISO15765_WFT_MAX are both 0x25, the same number as
 * J2534_ERR_SELECT_TYPE_NOT_SUPPORTED.
 */
const val ISO15765_WAIT_LIMIT: Int = 0x00000025
const val ISO15765_WFT_MAX: Int = 0x00000025
const val ISO9141: Int = 0x00000003
const val ISO9141_CH1: Int = 0x00009180
const val ISO9141_CH128: Int = 0x000091FF
const val ISO9141_K_LINE_ONLY: Int = 0x00001000
const val ISO9141_PS: Int = 0x00008002
const val ISO9141_SIMULTANEOUS: Int = 0x00000037
const val ISO9141_SUPPORTED: Int = 0x00000004
/**
 * The ISO_ init values repeat the FBM_ values one for one: 3, 2, 1 and 0.
 */
const val ISO_9141_STD: Int = 0x00000003
const val ISO_INV_ADD: Int = 0x00000002
const val ISO_INV_KB2: Int = 0x00000001
const val ISO_STD_INIT: Int = 0x00000000
const val J1708_CH1: Int = 0x00009780
const val J1708_CH128: Int = 0x000097FF
const val J1708_PINS: Int = 0x0000803E
const val J1708_PS: Int = 0x0000800D
const val J1708_PS_J1708: Int = 0x00000030
const val J1708_PS_J1939: Int = 0x0000002B
const val J1708_PS_J1962: Int = 0x00000027
const val J1708_SIMULTANEOUS: Int = 0x00000045
const val J1708_SUPPORTED: Int = 0x00000012
const val J1850PWM: Int = 0x00000002
const val J1850PWM_CH1: Int = 0x00009100
const val J1850PWM_CH128: Int = 0x0000917F
const val J1850PWM_PS: Int = 0x00008001
const val J1850PWM_SIMULTANEOUS: Int = 0x00000035
const val J1850PWM_SUPPORTED: Int = 0x00000002
const val J1850VPW: Int = 0x00000001
const val J1850VPW_CH1: Int = 0x00009080
const val J1850VPW_CH128: Int = 0x000090FF
const val J1850VPW_PS: Int = 0x00008000
const val J1850VPW_SIMULTANEOUS: Int = 0x00000036
const val J1850VPW_SUPPORTED: Int = 0x00000003
const val J1939_ADDRESS_CLAIMED: Int = 0x00010000
const val J1939_ADDRESS_LOST: Int = 0x00020000
const val J1939_PINS: Int = 0x0000803D
const val J1939_PS: Int = 0x0000800C
const val J1939_PS_J1939: Int = 0x0000002A
const val J1939_PS_J1962: Int = 0x00000026
const val J1939_SIMULTANEOUS: Int = 0x00000044
const val J1939_SUPPORTED: Int = 0x00000011
const val J1939_T1: Int = 0x0000803F
const val J1939_T2: Int = 0x00008040
const val J1939_T3: Int = 0x00008041
const val J1939_T4: Int = 0x00008042
const val J1962_PINS: Int = 0x00008001
const val J2534_ERROR_INDICATION: Int = 0x00000020
const val J2534_ERR_MSG_NOT_ALLOWED: Int = 0x00000017
const val J2534_ERR_NO_CONNECTION_ESTABLISHED: Int = 0x00010001
const val J2534_ERR_RESOURCE_IN_USE: Int = 0x00010002
const val J2610_CH1: Int = 0x00009400
const val J2610_CH128: Int = 0x0000947F
const val J2610_PS: Int = 0x00008006
const val J2610_PS_J1962: Int = 0x00000029
const val J2610_SIMULTANEOUS: Int = 0x00000047
const val J2610_SUPPORTED: Int = 0x00000014
const val MAX_AD_ACTIVE_CHANNELS: Int = 0x00000014
const val MAX_AD_SAMPLES_PER_READING: Int = 0x00000016
const val MAX_BLOCK_FILTER: Int = 0x00000003
const val MAX_ISO15765_WFT_MAX: Int = 0x00000013
const val MAX_LIMIT_AVERAGE: Int = 0x00000001
const val MAX_REPEAT_MESSAGING: Int = 0x00000008
const val NDIS_PINS_OPTION2: Int = 0x00040000
const val NISSAN: Int = 0x00008FFF
const val NON_VOLATILE_STORE_2: Int = 0x0000C002
const val NON_VOLATILE_STORE_3: Int = 0x0000C003
const val NON_VOLATILE_STORE_4: Int = 0x0000C004
const val NON_VOLATILE_STORE_5: Int = 0x0000C005
const val NON_VOLATILE_STORE_6: Int = 0x0000C006
const val NON_VOLATILE_STORE_7: Int = 0x0000C007
const val NON_VOLATILE_STORE_8: Int = 0x0000C008
const val NON_VOLATILE_STORE_9: Int = 0x0000C009
const val NON_VOLATILE_STORE_10: Int = 0x0000C00A
/**
 * Parity is an enumeration, not a set of bits: NO_PARITY 0, ODD_PARITY 1, EVEN_PARITY 2.
 */
const val ODD_PARITY: Int = 0x00000001
const val PARITY: Int = 0x00000016
const val PART_NUMBER: Int = 0x00000049
const val PASS_FILTER: Int = 0x00000001
const val PROTECT_J1939_ADDR: Int = 0x00008009
const val QUERY_REPEAT_MESSAGE: Int = 0x00008005
const val READ_J1962PIN_VOLTAGE: Int = 0x0000800E
const val REQUEST_CONNECTION: Int = 0x0000800A
const val RESOURCE_GROUP: Int = 0x0000001A
const val RX_BREAK: Int = 0x00000004
const val SCI_A_ENGINE: Int = 0x00000007
const val SCI_A_ENGINE_SIMULTANEOUS: Int = 0x0000003B
const val SCI_A_ENGINE_SUPPORTED: Int = 0x00000008
const val SCI_A_TRANS: Int = 0x00000008
const val SCI_A_TRANS_SIMULTANEOUS: Int = 0x0000003C
const val SCI_A_TRANS_SUPPORTED: Int = 0x00000009
const val SCI_B_ENGINE: Int = 0x00000009
const val SCI_B_ENGINE_SIMULTANEOUS: Int = 0x0000003D
const val SCI_B_ENGINE_SUPPORTED: Int = 0x0000000A
const val SCI_B_TRANS: Int = 0x0000000A
const val SCI_B_TRANS_SIMULTANEOUS: Int = 0x0000003E
const val SCI_B_TRANS_SUPPORTED: Int = 0x0000000B
const val SIMPLE_AVERAGE: Int = 0x00000000
const val START_OF_MESSAGE: Int = 0x00000002
const val START_REPEAT_MESSAGE: Int = 0x00008004
const val STOP_REPEAT_MESSAGE: Int = 0x00008006
const val SUPPORTED: Int = 0x00000001
const val SW_CAN_CAN_CH1: Int = 0x00009300
const val SW_CAN_CAN_CH128: Int = 0x0000937F
/**
 * SW_CAN_HS (0x8000) equals CAN_MIXED_FORMAT and J1850VPW_PS. SW_CAN_NS (0x8001) equals J1962_PINS
 * and J1850PWM_PS.
 */
const val SW_CAN_HS: Int = 0x00008000
/**
 * SW_CAN_HV_RX, SW_CAN_HS_RX and SW_CAN_NS_RX occupy bits 16, 17 and 18, so they can be tested
 * independently within one word.
 */
const val SW_CAN_HS_RX: Int = 0x00020000
const val SW_CAN_HV_RX: Int = 0x00010000
const val SW_CAN_HV_TX: Int = 0x00000400
const val SW_CAN_ISO15765_CH1: Int = 0x00009380
const val SW_CAN_ISO15765_CH128: Int = 0x000093FF
const val SW_CAN_NS: Int = 0x00008001
const val SW_CAN_NS_RX: Int = 0x00040000
const val SW_CAN_PS_J1962: Int = 0x00000021
const val SW_CAN_SUPPORTED: Int = 0x0000000D
const val SW_ISO15765_PS: Int = 0x00008007
const val SW_ISO15765_PS_J1962: Int = 0x00000022
const val SW_ISO15765_SIMULTANEOUS: Int = 0x0000003F
const val SW_ISO15765_SUPPORTED: Int = 0x0000000C
/**
 * The T_MAX identifiers are not contiguous: T3_MAX is 0x24, while the others run from 0x1A to
 * 0x1D.
 */
const val T1_MAX: Int = 0x0000001A
const val T2_MAX: Int = 0x0000001B
const val T3_MAX: Int = 0x00000024
const val T4_MAX: Int = 0x0000001C
const val T5_MAX: Int = 0x0000001D
const val TEARDOWN_CONNECTION: Int = 0x0000800B
const val TIMESTAMP_RESOLUTION: Int = 0x0000001B
/**
 * TP16_ID's 0x10002 is also J2534_ERR_RESOURCE_IN_USE.
 */
const val TP16_ID: Int = 0x00010002
const val TP1_6_PS: Int = 0x00008FFE
const val TP2_0_BROADCAST_MSG: Int = 0x00010000
const val TP2_0_CH1: Int = 0x00009800
const val TP2_0_CH128: Int = 0x0000987F
const val TP2_0_IDENTIFER: Int = 0x0000804E
const val TP2_0_MNT: Int = 0x0000804A
const val TP2_0_MNTB: Int = 0x00008049
const val TP2_0_MNTC: Int = 0x00008046
const val TP2_0_PS: Int = 0x0000800E
const val TP2_0_PS_J1962: Int = 0x00000028
const val TP2_0_RXIDPASSIVE: Int = 0x0000804F
const val TP2_0_SIMULTANEOUS: Int = 0x00000046
const val TP2_0_SUPPORTED: Int = 0x00000013
const val TP2_0_T1: Int = 0x0000804C
const val TP2_0_T3: Int = 0x0000804D
const val TP2_0_T_BR_INT: Int = 0x00008044
const val TP2_0_T_CTA: Int = 0x00008047
const val TP2_0_T_E: Int = 0x00008045
const val TP2_0_T_Wait: Int = 0x0000804B
const val UART_ECHO_BYTE_PS: Int = 0x0000800A
const val UART_ECHO_BYTE_PS_J1962: Int = 0x00000024
const val UART_ECHO_BYTE_SIMULTANEOUS: Int = 0x00000042
const val UART_ECHO_BYTE_SUPPORTED: Int = 0x0000000F
/**
 * These continue the _50 range. 0x26 to 0x29 lead straight into N_BR_MIN_50 at 0x2A.
 */
const val W1_MIN_50: Int = 0x00000026
const val W2_MIN_50: Int = 0x00000027
const val W3_MIN_50: Int = 0x00000028
const val W4_MAX_50: Int = 0x00000029
