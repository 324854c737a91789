/*
 * Plain stand-in for the native GetCPUIDJava device library, which cannot be had here.
 * GetCPUID answers the value of the first "model name" (x86) or "CPU part" (Arm) line of
 * /proc/cpuinfo, or "" when there is none. The build compiles it into target/ for the tests.
 */
#include <stdio.h>
#include <string.h>

static char cpu_id[256];

const char *GetCPUID(void)
{
	char line[512];
	FILE *f = fopen("/proc/cpuinfo", "r");

	cpu_id[0] = '\0';
	if (f == NULL)
		return cpu_id;
	while (fgets(line, sizeof line, f) != NULL) {
		char *value = strchr(line, ':');

		if (value != NULL && (strncmp(line, "model name", 10) == 0 || strncmp(line, "CPU part", 8) == 0)) {
			value++;
			value += strspn(value, " \t");
			value[strcspn(value, "\n")] = '\0';
			strncpy(cpu_id, value, sizeof cpu_id - 1);
			break;
		}
	}
	fclose(f);
	return cpu_id;
}
