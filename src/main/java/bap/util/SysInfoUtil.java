package bap.util;

/**
 * 系统信息工具，各工具类以其名称作为日志记录器的名称
 *
 */
public class SysInfoUtil {

}
