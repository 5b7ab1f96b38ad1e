/*
 * Gathers the application's shared string constants: logger categories, a JNDI data source name,
 * EPCIS query names and parameters, database column names, form field codes, scanner barcode
 * prefixes and message keys. The FIELD_TYPES enum pairs each display label with a field code and
 * indexes both in one static map for lookup. Nested classes group EPCglobal business step,
 * disposition and product attribute URNs. The only built state is that map, filled once during
 * enum initialisation and only read afterwards.
 */
package com.ibm.trackntrace.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Constants {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5724-Y62"
			+ " WebSphere Sensor Events (c) Copyright Examplesoft Corp. 2009"
			+ "  All rights reserved."
			+ " US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted"
			+ " by GSA ADP Schedule Contract with Examplesoft Corp.";

	// --- LOG CATEGORIES ---
	public static final String LOG_BASE = "trackntrace";
	/**
	 * Values are plain concatenations, so LOG_ACTION is "trackntraceactions." and LOG_UTILS, the
	 * logger name BarcodeUtils uses, is "trackntraceactions.utils".
	 */
	public static final String LOG_ACTION = LOG_BASE + "actions.";
	public static final String LOG_MENUS = LOG_ACTION + "menu";
	public static final String LOG_SHIPPING = LOG_ACTION + "shipping";
	public static final String LOG_RECEIVING = LOG_ACTION + "receiving";
	public static final String LOG_SPLIT = LOG_ACTION + "split";
	public static final String LOG_SAMPLES = LOG_ACTION + "samples";
	public static final String LOG_DAMAGE = LOG_ACTION + "damage";
	public static final String LOG_REPRINT = LOG_ACTION + "reprint";
	public static final String LOG_USERLOGIN = LOG_ACTION + "user_login";
	public static final String LOG_RECOMMISSION = LOG_ACTION + "recommission";
	public static final String LOG_RETURNS = LOG_ACTION + "returns";
	public static final String LOG_ROLEVAL = LOG_ACTION + "role_validation";
	/**
	 * These two end with a dot, so appending a name to them forms a deeper logger category.
	 */
	public static final String LOG_SHIPPING_SCREEN = LOG_ACTION + "shipping.";
	public static final String LOG_ADMIN_SCREEN = LOG_ACTION + "admin.";
	public static final String LOG_DB = LOG_ACTION + "trackDB";
	public static final String LOG_DESKTOP = LOG_ACTION + "desktop";
	public static final String LOG_UTILS = LOG_ACTION + "utils";

	/**
	 * A JNDI name in the component's java:comp/env namespace, the kind of name
	 * ResourceLocator.getDataSource accepts.
	 */
	public static final String TRACKER_DATASOURCE = "java:comp/env/jdbc/TrackerDS";

	public static final String FORM_DATA_ATTR = "formData";

	public static final String CONFIG_DATA_ATTR = "configData";

	/**
	 * Common leading text of EPC URNs.
	 */
	public static final String EPC_URN_PREFIX = "urn:epc";

	public static final String RFIDIC_BIZ_TRANSACTION_TYPE = "urn:epcglobal:btt:to";

	/**
	 * Names of the two standard EPCIS query types, one for master data and one for events.
	 */
	public static final String MASTER_DATA_QUERY = "SimpleMasterDataQuery";
	
	public static final String SIMPLE_EVENT_QUERY = "SimpleEventQuery";
	
	/**
	 * The EPCIS vocabulary type URN for business locations. It can be paired with
	 * VOCABULARY_NAME_KEY and EQ_name to ask for master data of that one vocabulary.
	 */
	public static final String BUSINESS_LOCATION_VOCABULARY = "urn:epcglobal:epcis:vtype:BusinessLocation";
	
	//vocabulary constants
	public static final String VOCABULARY_NAME_KEY = "vocabularyName";
	/**
	 * In an EPCIS master data query, EQ_name limits the results to vocabulary elements with the
	 * given names.
	 */
	public static final String VOCABULARY_EQ_NAME_KEY = "EQ_name";
	
	/**
	 * Query parameters
	 */
	public static final String EVENT_TYPE = "eventType";
	/**
	 * EPCIS event query parameter names and values. For example, eventType=ObjectEvent,
	 * EQ_action=OBSERVE, orderBy=eventTime, orderDirection=DESC and a value for eventCountLimit
	 * together select the most recent observed object events.
	 */
	public static final String OBJECT_EVENT = "ObjectEvent";
	public static final String EQ_ACTION = "EQ_action";
	public static final String OBSERVE = "OBSERVE";
	public static final String EQ_BIZSTEP = "EQ_bizStep";
	/**
	 * MATCH_epc selects events whose EPC list contains one of the given EPCs.
	 */
	public static final String MATCH_EPC = "MATCH_epc";
	public static final String ORDER_BY = "orderBy";
	public static final String ORDER_DIRECTION = "orderDirection";
	public static final String EVENT_COUNT_LIMIT = "eventCountLimit";
	public static final String EVENT_TIME = "eventTime";
	public static final String DESC = "DESC";
	
	/**
	 * TAGS table
	 */
	public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";

	/**
	 * TEMPLATES table
	 */
	public static final String TEMP_TEMPLATE_NAME = "template_name";
	/**
	 * TEMPLATES has nine label columns, label1 through label9, each with its own constant.
	 */
	public static final String TEMP_VERSION_NUMBER = "version_number";
	public static final String TEMP_LABEL1 = "label1";
	public static final String TEMP_LABEL2 = "label2";
	public static final String TEMP_LABEL3 = "label3";
	public static final String TEMP_LABEL4 = "label4";
	public static final String TEMP_LABEL5 = "label5";
	public static final String TEMP_LABEL6 = "label6";
	public static final String TEMP_LABEL7 = "label7";
	public static final String TEMP_LABEL8 = "label8";
	public static final String TEMP_LABEL9 = "label9";

	/**
	 * LABELS table
	 */
	public static final String LABEL_TYPE = "label_type";
	public static final String LABEL_TYPE_DISP = "label_type_disp";

	/**
	 * PRODUCT table
	 */
	public static final String PROD_PRODUCT_CODE = "product_code";
	/**
	 * These hold the same strings as TEMP_TEMPLATE_NAME and TEMP_VERSION_NUMBER, so both tables
	 * use identical column names for template name and version.
	 */
	public static final String PROD_TEMPLATE_NAME = "template_name";
	public static final String PROD_VERSION_NUMBER = "version_number";
	
	/**
	 * Field codes. Every one except MFRPREFIX is also the code of one FIELD_TYPES constant.
	 */
	public static final String LOT = "LOT";
	public static final String EXPDATE = "EXPDATE";
	public static final String SERIAL = "SERIAL";
	public static final String MFRPREFIX = "MFRPREFIX";
	public static final String GTIN = "GTIN";
	public static final String QUANTITY = "QUANTITY";
	public static final String BARCODE = "BARCODE";
	public static final String HUMANBARCODE = "HUMANBARCODE";


	/**
	 * Scanner prefixes removed by BarcodeUtils.stripBarcodePrefix. Each is three characters long,
	 * and that method tries ]C1, then ]d2, then ]C0.
	 */
	public static final String ONE_TWENTY_EIGHT_BARCODE_PREFIX = "]C1";
	public static final String ONE_TWENTY_EIGHT_BARCODE_PREFIX_VARIANT = "]C0";
	public static final String DATAMATRIX_BARCODE_PREFIX = "]d2";

	/**
	 * Each constant pairs a display label with a field code. NO_FIELD_SETTING has the label "none"
	 * and an empty code.
	 */
	public enum FIELD_TYPES {
		NO_FIELD_SETTING("none",""),
		LOT("Lot",Constants.LOT),
		EXPDATE("Expiration Date",Constants.EXPDATE),
		SERIAL("Serial Number",Constants.SERIAL),
		GTIN("GTIN",Constants.GTIN),
		QUANTITY("Quantity",Constants.QUANTITY),
		BARCODE("Barcode",Constants.BARCODE),
		HUMANBARCODE("HumanBarcode",Constants.HUMANBARCODE);

		/**
		 * Holds one key for the code and one for the label of each constant, except where the two
		 * are equal. GTIN has "GTIN" for both, so eight constants give fifteen keys. No key is
		 * shared by two different constants, so no put replaces another constant's entry.
		 */
		private static HashMap<String, FIELD_TYPES> LegalValues;

		private String label;
		private String code;

		// Populate the LegalValues map with the enum values, keyed by both
		// code and label. Java does not allow the c'tor to access this
		// static map, so it is filled here.
		static {
			LegalValues = new HashMap<String, FIELD_TYPES>();
			for (FIELD_TYPES fieldType : FIELD_TYPES.values()) {
				LegalValues.put(fieldType.code, fieldType);
				LegalValues.put(fieldType.label, fieldType);
			}
		}

		private FIELD_TYPES(String label, String code) {
			this.label = label;
			this.code = code;
		}

		/**
		 * Finds the label/type pair where the given <code>key</code> is either
		 * the code or the label field for the enum.
		 * 
		 * @param key
		 *            The code or label by which to find.
		 * @return The label/type, or null if none is found.
		 */
		public static FIELD_TYPES findFieldType(String key) {
			// Lookup is case sensitive: "Lot" and "LOT" both find LOT, but "lot" finds nothing.
			// findFieldType("") returns NO_FIELD_SETTING, and any unknown key, including null,
			// returns null.
			return LegalValues.get(key);
		}

		/**
		 * Finds the code of the entry where the given <code>key</code> is
		 * either the code or the label field for the enum.
		 * 
		 * @param key
		 *            The code or label by which to find.
		 * @return The code, or null if none is found.
		 */
		public static String findFieldCode(String key) {
			FIELD_TYPES result = LegalValues.get(key);
			// For example, findFieldCode("Expiration Date") and findFieldCode("EXPDATE") both
			// return "EXPDATE".
			return result == null ? null : result.code;
		}

		/**
		 * Returns a fixed-size list of all the field types of this enum.
		 * 
		 * @return One entry for each instance of this enum.
		 */
		public static List allFieldTypes() {
			// Arrays.asList wraps the fresh array that values() returns on each call. Setting an
			// element of the result cannot change the enum, and add or remove throw
			// UnsupportedOperationException.
			return Arrays.asList(FIELD_TYPES.values());
		}

		public String getCode() {
			return code;
		}

		public String getLabel() {
			return label;
		}
	}

	/**
	 * These hold dotted lookup keys rather than display text.
	 */
	public final static String MISSING_FORM_PARAMETER_1 = "error.missingFormParameter";
	public final static String NOT_IMPLEMENTED_1 = "error.not_implemented_1";
	public final static String UNKNOWN_COMMAND_4 = "error.action.unknown_command_4";
	public final static String PARSE_DATE_FAILED_2 = "error.parse.date_2";

	public final static String UNKNOWN_ERROR_4 = "error.role.unknown_error_4";
	public final static String ACTION_EXCEPTION_1 = "error.action.exception_1";
	public final static String ACTION_NO_FORWARD_3 = "error.action.no_forward_3";
	public final static String ACTION_NO_ERROR_FORWARD_3 = "error.action.no_error_forward_3";
	public final static String ACTION_WRONG_FORM_3 = "error.action.wrong_form_3";
	public final static String UNKNOWN_SCREEN_4 = "error.action.unknown_screen_4";
	public final static String ERROR_EMPTY_BIN_0 = "error.bin.empty_0";
	/**
	 * Unlike its neighbours, this holds a plain sentence rather than a dotted key.
	 */
	public final static String ROLE_NOT_AUTHORIZED = "Role is not authorized";

	public final static String NOTHING_TO_UNDO_0 = "error.undo.nothingtoundo_0";

	public final static String TEMPLATE_NAME_AND_VERSION_REQUIRED_0 = "error.template.name_and_version_required_0";
	public final static String TEMPLATE_NAME_REQUIRED_0 = "error.template.name_required_0";
	public final static String TEMPLATE_NAME_MISSING_0 = "error.template.name_missing_0";
	public final static String TEMPLATE_VERSION_MISSING_0 = "error.template.version_missing_0";
	public final static String TEMPLATE_NAME_WHITESPACE_0 = "error.template.whitespace_in_name_0";
	public final static String TEMPLATE_VERSION_WHITESPACE_0 = "error.template.whitespace_in_version_0";
	public final static String TEMPLATE_ALREADY_EXISTS_0 = "error.template.already_exists_0";

	public final static String LABEL_TYPE_REQUIRED_0 = "error.label.type_required_0";
	public final static String LABEL_DISPLAY_REQUIRED_0 = "error.label.display_required_0";
	public final static String LABEL_TYPE_WHITESPACE_0 = "error.label.whitespace_in_type_0";

	public final static String PRODUCT_CODE_REQUIRED_0 = "error.product.code_required_0";
	public final static String PRODUCT_CODE_WHITESPACE_0 = "error.product.whitespace_in_code";

	public final static String PARSE_ERROR_ON_FIELD_1 = "error.parse.selection_1";

	public final static String DB_UPDATE_FAILED_0 = "error.db.update_failed_0";
	public final static String DB_EXCEPTION_0 = "error.db.exception_taken_0";

	public final static String REPRINT_TAG_VALIDATION_FAILURE_0 = "error.reprint.tag_validation_failure";
	public final static String REPRINT_CASE_PROCESS_FAILURE_0 = "error.reprint.case_process_failure";

	/*
	 * Error message keys
	 */
	public final static String NULL_BARCODE = "error.null.barcode";
	public final static String BACKEND_ERROR = "error.backend.error";
	public final static String PALLET_EXPECTED = "error.pallet.expected";	
	/**
	 * Holds a different key from NOTHING_TO_UNDO_0 ("error.undo.nothingtoundo_0"), so the two
	 * resolve separately.
	 */
	public final static String NOTHING_TO_UNDO = "error.nothing.undo";
	public final static String CONFIRM_FAILED = "error.confirm.failed";
	public final static String NOTHING_TO_CONFIRM = "error.nothing.confirm";
	public final static String NO_TAGS_SCANNED = "error.notags.scanned";
	public final static String NO_DAMAGED_CASES = "error.nodamaged.cases";
	public final static String UNDO_FAILED = "error.undo.failed";
	public final static String DISPLAY_ERROR = "error.displayerror";
	public final static String SESSION_DATA_ERROR = "error.session.data";
	public final static String PROCESS_TAG_FAILED = "error.processtag.fail";


	/**
	 * A non-static inner class, but its fields are compile-time constants, so code reads them as
	 * Constants.BusinessSteps.SHIPPING with no instance of either class. The values are EPCglobal
	 * business step URNs, the kind of value EQ_bizStep takes.
	 */
	public class BusinessSteps  {
		/**
		 Business steps
		 */
		public static final String ACCEPTING = "urn:epcglobal:bizstep:accepting";
		public static final String ARRIVING = "urn:epcglobal:bizstep:arriving";
		public static final String DEPARTING = "urn:epcglobal:bizstep:departing";
		public static final String RECEIVING = "urn:epcglobal:bizstep:receiving";
		public static final String HOLDING = "urn:epcglobal:bizstep:holding";
		public static final String INSPECTING = "urn:epcglobal:bizstep:inspecting";
		public static final String STORING = "urn:epcglobal:bizstep:storing";
		public static final String STOCKING = "urn:epcglobal:bizstep:stocking";
		public static final String REPACKAGING = "urn:epcglobal:bizstep:repackaging";
		public static final String PACKING = "urn:epcglobal:bizstep:packing";
		public static final String PICKING = "urn:epcglobal:bizstep:picking";
		public static final String LOADING = "urn:epcglobal:bizstep:loading";
		public static final String SHIPPING = "urn:epcglobal:bizstep:shipping";
		public static final String STAGING_OUTBOUND = "urn:epcglobal:bizstep:staging_outbound";
		public static final String RESERVING = "urn:epcglobal:bizstep:reserving";
		public static final String ENCODING = "urn:epcglobal:bizstep:encoding";
		public static final String COMMISSIONING = "urn:epcglobal:bizstep:commisioning";
		public static final String DECOMMISSIONING = "urn:epcglobal:bizstep:decommisioning";
		public static final String DESTROYING = "urn:epcglobal:bizstep:destroying";
		public static final String OTHER = "urn:epcglobal:bizstep:other";
		public static final String TRANSFER = "urn:epcglobal:bizstep:transfer";
	}
	
	/**
	 * Disposition Transaction Types
	 */
	public class Disposition {
		public static final String ACTIVE = "urn:epcglobal:disp:active";
		public static final String INACTIVE = "urn:epcglobal:disp:inactive";
		public static final String RESERVED = "urn:epcglobal:disp:reserved";
		public static final String ENCODED = "urn:epcglobal:disp:encoded";
		
		public static final String IN_TRANSIT = "urn:epcglobal:disp:in_transit";
		
		public static final String SELLABLE_NOT_ACCESSIBLE = "urn:epcglobal:disp:sellable_not_accessible";
		public static final String SELLABLE_ACCESSIBLE = "urn:epcglobal:disp:sellable_accessible";
		
		public static final String NON_SELLABLE = "urn:epcglobal:disp:non_sellable";
		public static final String NON_SELLABLE_EXPIRED = "urn:epcglobal:disp:non_sellable_expired";
		public static final String NON_SELLABLE_RECALLED = "urn:epcglobal:disp:non_sellable_recalled";
		public static final String NON_SELLABLE_DAMAGED = "urn:epcglobal:disp:non_sellable_damaged";
		public static final String NON_SELLABLE_NO_PEDIGREE_MATCH = "urn:epcglobal:disp:non_sellable_no_pedigree_match";
		public static final String NON_SELLABLE_OTHER = "urn:epcglobal:disp:non_sellable_other";
		
		public static final String RETURNED = "urn:epcglobal:disp:returned";
		
		public static final String IN_PROGRESS = "urn:epcglobal:disp:in_progress";
		
		public static final String SOLD = "urn:epcglobal:disp:sold";
		public static final String DESTROYED = "urn:epcglobal:disp:destroyed";
		public static final String DESTROYING = "urn:epcglobal:disp:destroying";
		
		public static final String CONTAINER_CLOSED = "urn:epcglobal:disp:container_closed";
		public static final String UNKNOWN = "urn:epcglobal:disp:unknown";
	}
	
	/**
	 * Product Attributes
	 */
	public class ProductAttributes {
		public static final String MANUFACTURER = "urn:epcglobal:product:manufacturer";
		/**
		 * This LOT is lowercase "lot", unlike Constants.LOT ("LOT"). Inside this class the simple
		 * name LOT refers to this field.
		 */
		public static final String LOT = "lot";
		public static final String DOSAGE = "urn:epcglobal:product:dosageForm";
		/**
		 * The NDC attribute uses the hls productCode URN rather than the product: prefix of the
		 * names around it.
		 */
		public static final String NDC = "urn:epcglobal:hls:1:productCode";
		public static final String DRUG = "urn:epcglobal:product:drugName";
		public static final String DOSAGE_STRENGTH = "urn:epcglobal:product:strength";
		public static final String PACKAGE_SIZE = "urn:epcglobal:product:containerSize";

	}
}
